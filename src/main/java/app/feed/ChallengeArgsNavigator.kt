/*
 * Writes the challenge at the holder's current adapter position into a navigation Bundle as a
 * Parcelable.
 */
package app.feed

import android.os.Bundle

class ChallengeArgsNavigator(
    private val adapter: FeedAdapter,
    private val holder: FeedAdapter.VoteViewHolder
) : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        // The position is read when invoke runs, not when this object is built, so it follows the
        // holder to whatever row it shows at navigation time.
        bundle.putParcelable(
            "INTENT_EXTRA_CHALLENGE",
            adapter.challenges[holder.adapterPosition]
        )
    }
}
