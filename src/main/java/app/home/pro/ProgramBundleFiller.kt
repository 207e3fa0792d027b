/*
 * Fills a Bundle with the first user program's id, name, type and a description joined by " | ".
 * Nothing is written when the list or its first entry is null.
 */
package app.home.pro

import android.os.Bundle
import com.cyrelin.app.ui.common.model.ProgramModel

class ProgramBundleFiller(val model: ProgramModel) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        val program = model.userPrograms?.get(0) ?: return

        program.id?.let { args.putInt("INTENT_EXTRA_PROGRAM_ID", it) }
        args.putString("INTENT_EXTRA_PROGRAM_NAME", program.programName)

        var programDesc = program.type

        if (!program.programGoal.isNullOrEmpty()) {
            // Example: type "Strength", goal "Bulk" and length 8 give "Strength | Bulk | 8", and a
            // null type appears as "null".
            programDesc += " | ${program.programGoal}"
        }

        if (!program.length?.toString().isNullOrEmpty()) {
            programDesc += " | ${program.length}"
        }

        args.putString("INTENT_EXTRA_PROGRAM_DES", programDesc)
        args.putString("INTENT_EXTRA_TYPE", program.type)
    }
}
