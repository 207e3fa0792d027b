package matches

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import app.util.inflate
import app.util.loadImage
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge

/**
 * The challenge matches list's adapter, under the name VideoPlayerRecyclerView and the click dispatchers
 * (alerts.ClickRouter / alerts.ItemClickListener case 2) give it: one two-player card per match. A card's tag is
 * its [ProfileViewHolder], and its player frames carry the two video addresses the autoplay list plays. The two vote
 * buttons carry (position, player's id) and go to [listener] (the matches screen votes); a player's picture opens
 * the profile (alerts.ItemClickListener / alerts.ClickRouter case 2).
 */
class ProfileFragment(
    private val imageLoader: RequestManager,
    private val listener: View.OnClickListener? = null,
    items: ArrayList<Challenge> = arrayListOf()
) : BaseListAdapter<Challenge>(items) {

    /** After a failed load: no loading row is left at the end. */
    fun reset() = setLoading(false)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ITEM) ProfileViewHolder(parent.inflate(R.layout.list_item_feed_vote))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val challenge = getItem(position) ?: return
        if (holder !is ProfileViewHolder) return
        with(holder.itemView) {
            tag = holder
            findViewById<View>(R.id.player1PlayerView).tag = challenge.fromUserVideo
            findViewById<View>(R.id.player2PlayerView).tag = challenge.opponentUserVideo
            findViewById<TextView>(R.id.typeTextView).text = challenge.title
            findViewById<View>(R.id.player1VoteImageView).tag = Pair(position, challenge.fromUserId ?: 0)
            findViewById<View>(R.id.player2VoteImageView).tag = Pair(position, challenge.opponentUserId ?: 0)
            findViewById<View>(R.id.player1VoteImageView).setOnClickListener(listener)
            findViewById<View>(R.id.player2VoteImageView).setOnClickListener(listener)
            findViewById<TextView>(R.id.voteTextView).text = (challenge.totalVotes ?: 0).toString()
            findViewById<View>(R.id.player1ProfileImageView).setOnClickListener(alerts.ItemClickListener(this@ProfileFragment, holder, 2))
            findViewById<View>(R.id.player2ProfileImageView).setOnClickListener(alerts.ClickRouter(this@ProfileFragment, holder, 2))
            findViewById<TextView>(R.id.player1NameTextView).text = challenge.fromUserName
            findViewById<TextView>(R.id.player2NameTextView).text = challenge.opponentUserName
            imageLoader.loadImage(findViewById(R.id.player1ProfileImageView), challenge.fromUserImage)
            imageLoader.loadImage(findViewById(R.id.player2ProfileImageView), challenge.opponentUserImage)
            imageLoader.loadImage(findViewById(R.id.player1ImageView), challenge.fromUserVideoThumb)
            imageLoader.loadImage(findViewById(R.id.player2ImageView), challenge.opponentUserVideoThumb)
        }
    }

    class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val defaultStoryCount = 0
        }
    }
}
