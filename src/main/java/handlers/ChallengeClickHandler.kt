package handlers

import android.view.View
import app.ui.challenges.PastChallengesAdapter
import app.util.navigate
import com.cyrelin.app.R

/** A past challenge's avatar ([kind] 2): opens the profile of the player the user played against. */
class ChallengeClickHandler(
    val kind: Int,
    private val adapter: PastChallengesAdapter,
    private val holder: PastChallengesAdapter.PastChallengeViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val challenge = adapter.challenges.getOrNull(holder.bindingAdapterPosition) ?: return
        val playerId = if (adapter.user?.id == challenge.fromUserId) challenge.opponentUserId else challenge.fromUserId
        playerId?.let { id -> view.navigate(R.id.global_action_profile) { putInt("INTENT_EXTRA_USER_ID", id) } }
    }
}
