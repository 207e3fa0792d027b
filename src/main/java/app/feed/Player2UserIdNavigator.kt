/*
 * Writes the opponent's user id of the holder's current row into a navigation Bundle, or leaves
 * the Bundle untouched when that id is null.
 */
package app.feed

import android.os.Bundle

class Player2UserIdNavigator(
    private val adapter: FeedAdapter,
    private val holder: FeedAdapter.VoteViewHolder
) : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        val challenge = adapter.challenges[holder.adapterPosition]

        if (challenge != null) {
            challenge.opponentUserId?.let { id ->
                bundle.putInt(
                    "INTENT_EXTRA_USER_ID",
                    id
                )
            }
        }
    }
}
