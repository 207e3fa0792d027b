/*
 * Fills the navigation arguments for the exercise screen with the name and id of the tapped
 * section.
 */
package app.zalnebex

import android.os.Bundle

class ExerciseArgsBuilder(
    private val adapter: SectionAdapter,
    private val holder: SectionAdapter.SectionHolder
) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        // adapterPosition is read when the arguments are built, not when the builder is created.
        args.putString("INTENT_EXTRA_NAME", adapter.sections[holder.adapterPosition]?.name)
        args.putInt("INTENT_EXTRA_ID", adapter.sections[holder.adapterPosition]?.id ?: SectionAdapter.DEFAULT_VALUE)
        args.putString("INTENT_EXTRA_TYPE", "exercise")
    }
}
