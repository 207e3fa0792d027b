/*
 * Fills the details screen's bundle from the tapped row's program: its title, its topic name as
 * the subtitle, its description, details and image URL, and the origin screen. Unlike the audio
 * and video builders, it sets no from-player flag.
 */
package app.player

import android.os.Bundle

internal class ProgramDetailArgsBuilder(
    private val adapter: PlayerProgramAdapter,
    private val holder: PlayerProgramAdapter.PlayerProgramViewHolder)
    : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("INTENT_EXTRA_FROM", adapter.fromScreen)
        bundle.putString("INTENT_EXTRA_TITLE", adapter.programs[holder.adapterPosition]?.title)
        bundle.putString("INTENT_EXTRA_SUB_TITLE", adapter.programs[holder.adapterPosition]?.topicName)
        bundle.putString("INTENT_EXTRA_DESCRIPTION", adapter.programs[holder.adapterPosition]?.description)
        bundle.putString("INTENT_EXTRA_DETAILS", adapter.programs[holder.adapterPosition]?.details)
        bundle.putString("INTENT_EXTRA_IMAGE_URL", adapter.programs[holder.adapterPosition]?.image)
    }

}
