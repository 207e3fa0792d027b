package app.challenge.handlers

import android.view.View
import app.feed.FeedAdapter
import app.feed.Player1UserIdNavigator
import app.util.navigate
import com.cyrelin.app.R

/** Opens a player's profile from a card's avatar; [kind] picks the card (3: player 1 of a feed vote card). */
class ProfileClickListener(
    private val kind: Int,
    private val adapter: Any,
    private val holder: Any
) : View.OnClickListener {

    constructor(adapter: Any, holder: Any, kind: Int) : this(kind, adapter, holder)

    override fun onClick(view: View) {
        when {
            kind == 3 && adapter is FeedAdapter -> view.navigate(
                R.id.global_action_profile,
                Player1UserIdNavigator(adapter, holder as FeedAdapter.VoteViewHolder)
            )
        }
    }
}
