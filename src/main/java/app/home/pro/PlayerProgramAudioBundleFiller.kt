/*
 * Fills a Bundle for the audio player with the program at the view holder's adapter position,
 * flagged as opened from this screen.
 */
package app.home.pro

import android.os.Bundle

class PlayerProgramAudioBundleFiller(
    val viewModel: ProgramAdapter,
    val item: ProgramAdapter.ProgramViewHolder
) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putBoolean("INTENT_EXTRA_IS_FROM_PRO", true)
        args.putString("INTENT_EXTRA_FROM", viewModel.from)
        // The position is read when the Bundle is filled, and a null entry at that position leaves
        // the strings null.
        args.putString("INTENT_EXTRA_TITLE", viewModel.programs[item.bindingAdapterPosition]?.title)
        args.putString("INTENT_EXTRA_DESCRIPTION", viewModel.programs[item.bindingAdapterPosition]?.topicName)
        args.putString("INTENT_EXTRA_AUDIO_URL", viewModel.programs[item.bindingAdapterPosition]?.audio)
    }
}
