package extensions

import android.widget.TextView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge

/** Shows how many votes a match has. */
fun TextView.setVoteText(challenge: Challenge) {
    val votes = challenge.totalVotes ?: 0
    text = resources.getQuantityString(R.plurals.challenge_votes, votes, votes)
}
