/*
 * Fills a navigation Bundle with a program's id, name, composed description and type.
 */
package alerts

import android.os.Bundle
import com.cyrelin.app.ui.common.model.UserProgram

class ProgramNavigationArgs(private val program: UserProgram) :
    (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // The id is written only when non-null, converted with toInt.
        program.id?.let {
            bundle.putInt("INTENT_EXTRA_PROGRAM_ID", it.toInt())
        }
        bundle.putString(
            "INTENT_EXTRA_PROGRAM_NAME",
            program.programName
        )
        // Example: type "Strength", goal "Power" and length 8 give "Strength | Power | 8"; an
        // empty goal or null length is skipped.
        var description = program.type

        program.programGoal?.let {
            if (it.isNotEmpty()) { description += " | $it" }
        }

        program.length?.toString()?.let {
            description = if (it.isNotEmpty()) { "$description | ${program.length}"} else { description }
        }

        bundle.putString(
            "INTENT_EXTRA_PROGRAM_DES",
            description
        )
        bundle.putString(
            "INTENT_EXTRA_TYPE",
            program.type
        )
    }
}
