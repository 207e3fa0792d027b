/*
 * Fills a Bundle with the opponent's video URL for the holder's current row and sets the
 * video-control flag to true.
 */
package app.ui.challenges

import android.os.Bundle

class ReplayUrlExtraSetter(val adapter: PastChallengesAdapter,
                           val holder: PastChallengesAdapter.PastChallengeViewHolder) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("INTENT_EXTRA_VIDEO_URL", adapter.challenges[holder.bindingAdapterPosition]?.opponentUserVideo)
        bundle.putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
    }
}
