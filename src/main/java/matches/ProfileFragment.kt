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
 * its [ProfileViewHolder], and its player frames carry the two video addresses the autoplay list plays.
 */
class ProfileFragment(
    private val imageLoader: RequestManager,
    items: ArrayList<Challenge> = arrayListOf()
) : BaseListAdapter<Challenge>(items) {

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
