/*
 * Fills a Bundle for the program details screen from the program at the view holder's current
 * adapter position: source, title, topic as subtitle, description, details and image URL.
 */
package app.home.pro

import android.os.Bundle

class PlayerProgramDetailsBundleFiller(
    val viewModel: ProgramAdapter,
    val item: ProgramAdapter.ProgramViewHolder
) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putString("INTENT_EXTRA_FROM", viewModel.from)
        // Each value is null when the entry at that position is null.
        args.putString("INTENT_EXTRA_TITLE", viewModel.programs[item.bindingAdapterPosition]?.title)
        args.putString("INTENT_EXTRA_SUB_TITLE", viewModel.programs[item.bindingAdapterPosition]?.topicName)
        args.putString("INTENT_EXTRA_DESCRIPTION", viewModel.programs[item.bindingAdapterPosition]?.description)
        args.putString("INTENT_EXTRA_DETAILS", viewModel.programs[item.bindingAdapterPosition]?.details)
        args.putString("INTENT_EXTRA_IMAGE_URL", viewModel.programs[item.bindingAdapterPosition]?.image)
    }
}
