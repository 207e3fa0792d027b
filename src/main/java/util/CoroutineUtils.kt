package util

import android.widget.ImageView
import android.widget.TextView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge

/** The vote and like counters of the feed's cards. */
object CoroutineUtils {

    /** Shows the match's vote count. */
    fun bindVoteCounts(textView: TextView, challenge: Challenge) {
        textView.text = textView.context.getString(R.string.label_votes, challenge.totalVotes ?: 0)
    }

    /** Shows a like count and selects the view when the user liked the item ([id] is the liked item's). */
    fun bindLikeCounts(textView: TextView, likeCount: Int?, isLiked: Int?, id: Int?) {
        textView.text = (likeCount ?: 0).toString()
        textView.isSelected = isLiked == 1 && id != null
    }

    /** Shows an exercise's level: a tick once an effort was recorded for it ([effortName] read out), an open ring before. */
    fun setLevelImage(imageView: ImageView, effortId: Int?, effortName: String?) {
        imageView.setImageResource(if ((effortId ?: 0) > 0) R.drawable.ic_level_complete else R.drawable.ic_level_unlocked)
        imageView.contentDescription = effortName
    }
}
