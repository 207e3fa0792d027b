/*
 * Fills the video screen's bundle with the tapped row's title, details and video URL, the origin
 * screen and a flag marking it as opened from the player list.
 */
package app.player

import android.os.Bundle

internal class VideoArgsBuilder(
    private val adapter: PlayerProgramAdapter,
    private val holder: PlayerProgramAdapter.PlayerProgramViewHolder)
    : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean("INTENT_EXTRA_IS_FROM_PLAYER", true)
        bundle.putString("INTENT_EXTRA_FROM", adapter.fromScreen)
        bundle.putString("INTENT_EXTRA_TITLE", adapter.programs[holder.adapterPosition]?.title)
        bundle.putString("INTENT_EXTRA_DETAILS", adapter.programs[holder.adapterPosition]?.details)
        bundle.putString("INTENT_EXTRA_VIDEO_URL", adapter.programs[holder.adapterPosition]?.video)
    }
}
