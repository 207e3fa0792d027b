/*
 * Binds past challenges into list rows, showing the other player, the exercise, the creation date
 * and, when complete, a win, draw or loss label. It compares the user's id with fromUserId to pick
 * whose name and image to show, and public challenges also show both players' images. Each holder
 * caches its child views and, when it is built, wires the more icon to the adapter's shared
 * listener and the profile images to separate handler objects.
 */
package app.ui.challenges

import alerts.ItemClickListener as ProfileClickHandler
import alerts.ClickRouter as ProfileClickListener
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.parseAsHtml
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.bumptech.glide.RequestManager
import handlers.ChallengeClickHandler
import app.util.formatDate
import app.util.inflate
import app.util.parseDate
import app.util.loadImage
import app.util.setTextColorRes

/**
 * onClickListener is one instance shared by every row's more icon. Rows are told apart by the tag
 * written in onBindViewHolder.
 */
class PastChallengesAdapter(
        val imageLoader: RequestManager,
        val user: User?,
        val onClickListener: View.OnClickListener,
        val challenges: ArrayList<Challenge> = arrayListOf()) : BaseListAdapter<Challenge>(challenges) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            PastChallengeViewHolder(this, parent.inflate(R.layout.list_item_my_past_challenge))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PastChallengeViewHolder) {
            // getOrNull returns null for an out-of-range position, so the apply block is skipped.
            val challenge = challenges.getOrNull(position)
            // The position is written to the more icon's tag on every bind, because recycled
            // holders move between rows.
            challenge?.apply {
                (holder.findChildView(R.id.moreImageView) as AppCompatImageView).tag = holder.bindingAdapterPosition
                // If the user sent the challenge, the opponent is shown; otherwise the sender is.
                // A null user shows the sender unless fromUserId is also null.
                val playerName = if (holder.adapter.user?.id == challenge.fromUserId) opponentName else fromUserName

                holder.adapter.imageLoader.loadImage(
                        holder.findChildView(R.id.profileImageView) as RoundedImageView,
                        if (holder.adapter.user?.id == fromUserId) opponentUserImage else fromUserImage, R.drawable.ic_avatar)

                (holder.findChildView(R.id.playerNameTextView) as MaterialTextView).text = playerName
                (holder.findChildView(R.id.exercisesNameTextView) as MaterialTextView).text = challengeExerciseName
                (holder.findChildView(R.id.dateTextView) as MaterialTextView).text =
                        (holder.findChildView(R.id.dateTextView) as MaterialTextView).context
                                .getString(R.string.label_date_colon, createdon?.parseDate().formatDate())

                // Only the exact string "public" shows both images. Any other type, including
                // null, hides them with GONE so they take no space.
                if (type == "public") {
                    holder.adapter.imageLoader.loadImage(holder.findChildView(R.id.profile1ImageView) as RoundedImageView,
                            fromUserImage)
                    holder.adapter.imageLoader.loadImage(holder.findChildView(R.id.profile2ImageView) as RoundedImageView,
                            opponentUserImage)
                    (holder.findChildView(R.id.profile1ImageView) as RoundedImageView).visibility = View.VISIBLE
                    (holder.findChildView(R.id.profile2ImageView) as RoundedImageView).visibility = View.VISIBLE
                } else {
                    (holder.findChildView(R.id.profile1ImageView) as RoundedImageView).visibility = View.GONE
                    (holder.findChildView(R.id.profile2ImageView) as RoundedImageView).visibility = View.GONE
                }

                when {
                    // Only isComplete 1 prints a result. Any other value clears the text left on a
                    // reused holder.
                    isComplete == 1 -> {
                        (holder.findChildView(R.id.resultTextView) as MaterialTextView).setTextColorRes(R.color.colorAccent)

                        when {
                            // Because the user check comes first, a null user with a null isWinner
                            // counts as a win rather than a draw.
                            holder.adapter.user?.id == isWinner -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .context.getString(R.string.label_win).parseAsHtml()
                            isWinner == null -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .context.getString(R.string.label_draw).parseAsHtml()
                            else -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .context.getString(R.string.label_loss).parseAsHtml()
                        }
                    }
                    else -> (holder.findChildView(R.id.resultTextView) as MaterialTextView).setText("")
                }
            }
        }
    }

    class PastChallengeViewHolder(val adapter: PastChallengesAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The adapter position, as the Java click dispatchers read it. */
        fun c(): Int = bindingAdapterPosition


        companion object {
            const val DEFAULT_KEY = 0
        }

        /**
         * This is declared before init for the same reason as in MyNewChallengeViewHolder:
         * initializers run in source order, and init calls findChildView.
         */
        private val viewCache: HashMap<Int, View> = hashMapOf()

        // Looks up a child view by id and caches it once found
        fun findChildView(key: Int): View? =
                viewCache[key] ?: itemView.findViewById<View>(key)?.also { viewCache[key] = it }

        /**
         * profileImageView gets a ChallengeClickHandler built with 2. Each public-row image gets
         * its own handler built with 3.
         */
        init {
            (findChildView(R.id.moreImageView) as AppCompatImageView).setOnClickListener(adapter.onClickListener)
            (findChildView(R.id.profileImageView) as RoundedImageView).setOnClickListener(ChallengeClickHandler(2, adapter, this))
            (findChildView(R.id.profile1ImageView) as RoundedImageView).setOnClickListener(ProfileClickListener(adapter, this, 3))
            (findChildView(R.id.profile2ImageView) as RoundedImageView).setOnClickListener(ProfileClickHandler(adapter, this, 3))
        }
    }
}
