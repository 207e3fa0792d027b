/*
 * Binds a list of Challenge rows for new challenges, choosing for each row which player to show
 * and what status line to print. onBindViewHolder compares the adapter's user id with the
 * challenge's challengerId to pick the other player's name and picture. The status text and color
 * come from a decision tree that first splits on visibility ("private" or not), then on the
 * imported matchState, progress and done flags. Each view holder caches its child views by id and,
 * when it is built, attaches an ItemClickListener to the row's parent layout.
 */
package app.ui.challenges

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.parseAsHtml
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.common.model.User
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.bumptech.glide.RequestManager
import app.challenge.handlers.ItemClickListener
import app.challenge.handlers.challengerId
import app.challenge.handlers.challengerImage
import app.challenge.handlers.challengerName
import app.challenge.handlers.opponentImage
import app.challenge.handlers.winnerId
import app.challenge.handlers.voteCount
import app.challenge.handlers.matchState as resultStatus
import app.challenge.handlers.challengerDone as challengerStatus
import app.challenge.handlers.opponentDone as opponentStatus
import app.challenge.handlers.progress as status
import app.challenge.create.exerciseName
import app.util.formatDate
import app.util.inflate
import app.util.parseDate
import app.util.remainingMillis
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.util.loadImage
import app.util.setTextColorRes

/**
 * The same list instance is passed to BaseListAdapter and read by onBindViewHolder. user may be
 * null, and then every id comparison below is false unless the compared id is also null, because
 * null == null is true in Kotlin.
 */
class MyNewChallengesAdapter(
        val imageLoader: RequestManager,
        val user: User?,
        val challenges: ArrayList<Challenge> = arrayListOf()) : BaseListAdapter<Challenge>(challenges) {

    /**
     * Every row uses one layout and one holder type, whatever viewType is. The holder keeps the
     * adapter so bind code and its click listener can reach imageLoader, user and challenges.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            MyNewChallengeViewHolder(this, parent.inflate(R.layout.list_item_my_new_challenge))

    /**
     * Holders of any other type are ignored and the row stays unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyNewChallengeViewHolder) {
            // Direct indexing throws IndexOutOfBoundsException when position is past the end of
            // challenges, unlike the getOrNull used in PastChallengesAdapter.
            val challenge = challenges[position]
            challenge?.apply {
                // Example: user id 7 and challengerId 7 means the user issued the challenge, so
                // the opponent's image and name are shown. Any other id, or a null user with a
                // non-null challengerId, shows the challenger.
                val profileImage = if (holder.adapter.user?.id == challenge.challengerId) opponentImage else challengerImage
                val playerName = if (holder.adapter.user?.id == challenge.challengerId) opponentName else challengerName

                holder.adapter.imageLoader.loadImage(holder.findChildView(R.id.profileImageView) as RoundedImageView,
                        profileImage, R.drawable.ic_avatar)

                (holder.findChildView(R.id.playerNameTextView) as MaterialTextView).text = playerName
                (holder.findChildView(R.id.exercisesNameTextView) as MaterialTextView).text = exerciseName
                (holder.findChildView(R.id.actionImageView) as AppCompatImageView).visibility = if (visibility == "private") View.GONE else View.VISIBLE
                (holder.findChildView(R.id.actionImageView) as AppCompatImageView).setImageResource(R.drawable.ic_video)
                (holder.findChildView(R.id.dateTextView) as MaterialTextView).text = (holder.findChildView(R.id.dateTextView) as MaterialTextView)
                        .context.getString(R.string.label_date_colon, date?.parseDate().formatDate())

                // Private challenges hide the video action icon (set above) and read each player's
                // done flag. Public ones read progress instead.
                if (visibility == "private") {
                    when {
                        // With matchState 0 the row shows whose turn it is. Any other value, not
                        // only 1, falls to the win/draw/loss branch here, whereas the public
                        // branch needs exactly 1.
                        resultStatus == 0 -> {
                            // The done flags are strings compared with "0". The user's own flag is
                            // checked first, so if both are "0" the user is prompted to play
                            // rather than told the opponent is pending.
                            if (holder.adapter.user?.id == challenge.challengerId) {
                                if (challenge.challengerStatus == "0") {
                                    (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                            .setText(R.string.label_click_to_play)
                                    (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                            .setTextColorRes(R.color.colorGreen)
                                } else if (challenge.opponentStatus == "0") {
                                    (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                            .setText(R.string.label_pending_from_opponent)
                                    (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                            .setTextColorRes(R.color.colorYellow)
                                }
                            } else {
                                // Here the user is taken as the opponent, so opponentDone is their
                                // own flag and challengerDone belongs to the other player. A null
                                // user also lands here.
                                if (challenge.opponentStatus == "0") {
                                    (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                            .setText(R.string.label_click_to_play)
                                    (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                            .setTextColorRes(R.color.colorGreen)
                                } else if (challenge.challengerStatus == "0") {
                                    (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                            .setText(R.string.label_pending_from_opponent)
                                    (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                            .setTextColorRes(R.color.colorYellow)
                                }
                            }
                        }

                        else -> {
                            (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .setTextColorRes(R.color.colorAccent)

                            // The winner check runs before the null check, so a null user with a
                            // null winnerId is shown as a win, not a draw.
                            when {
                                holder.adapter.user?.id == winnerId -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .context.getString(R.string.label_result_win).parseAsHtml()
                                // A null winnerId with a known user is shown as a draw. Each
                                // result string is parsed as HTML, so its markup styles the text.
                                winnerId == null -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .context.getString(R.string.label_result_draw).parseAsHtml()
                                else -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .context.getString(R.string.label_result_loss).parseAsHtml()
                            }
                        }
                    }
                } else {
                    // Public cases are tested in this order: finished result, progress 1, progress
                    // 2, then whose turn it is. The first match wins, so matchState 1 overrides
                    // any progress value.
                    when {
                        resultStatus == 1 -> {
                            (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .setTextColorRes(R.color.colorAccent)

                            when {
                                holder.adapter.user?.id == winnerId -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .context.getString(R.string.label_result_win).parseAsHtml()
                                winnerId == null -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .context.getString(R.string.label_result_draw).parseAsHtml()
                                else -> (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .context.getString(R.string.label_result_loss).parseAsHtml()
                            }
                        }
                        // A null deadline makes calendar null, and that null is still passed to
                        // remainingMillis.
                        status == 1 -> {
                            // 48 hours after the deadline
                            val calendar = deadline?.parseDate()?.apply { add(Calendar.HOUR_OF_DAY, 48) }
                            // toHours truncates, so 1 h 59 min left gives 1, and anything under
                            // one hour gives 0.
                            val hours = TimeUnit.MILLISECONDS.toHours(calendar.remainingMillis())
                            // While hours remain, the label gets both hours and voteCount. At zero
                            // or below only the votes are shown, and a null voteCount prints as 0.
                            if (hours > 0) {
                                (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView).context
                                        .getString(R.string.label_hrs_left, hours, voteCount ?: 0)
                            } else {
                                (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .text = (holder.findChildView(R.id.resultTextView) as MaterialTextView).context
                                        .getString(R.string.label_votes, voteCount ?: 0)
                            }

                            (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .setTextColorRes(R.color.colorRed)
                        }
                        // Progress 2 shows the declined label in red, whoever issued the
                        // challenge.
                        status == 2 -> {
                            (holder.findChildView(R.id.resultTextView) as MaterialTextView).setText(R.string.label_declined)
                            (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                    .setTextColorRes(R.color.colorRed)
                        }
                        else -> {
                            // In the default public case the issuer waits on the opponent. Any
                            // other user, including a null user when challengerId is non-null, is
                            // prompted to play.
                            if (holder.adapter.user?.id == challenge.challengerId) {
                                (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .setText(R.string.label_pending_from_opponent)
                                (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .setTextColorRes(R.color.colorYellow)
                            } else {
                                (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .setTextColorRes(R.color.colorGreen)
                                (holder.findChildView(R.id.resultTextView) as MaterialTextView)
                                        .setText(R.string.label_click_to_play)
                            }
                        }
                    }
                }
            }
        }
    }

    class MyNewChallengeViewHolder(val adapter: MyNewChallengesAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This must stay above the init block. Kotlin runs property initializers and init blocks
         * in source order, and init already calls findChildView, which reads this map.
         */
        private val viewCache: HashMap<Int, View> = hashMapOf()

        // Looks up a child view by id and caches it once found
        fun findChildView(key: Int): View? =
                viewCache[key] ?: itemView.findViewById<View>(key)?.also { viewCache[key] = it }

        companion object {
            const val DEFAULT_KEY = 0
        }

        /**
         * The listener is attached once per holder, not on each bind, so the same listener object
         * serves every row the holder is later bound to. If listItemParent is missing from the
         * layout, the cast throws.
         */
        init {
            (findChildView(R.id.listItemParent) as ConstraintLayout).setOnClickListener(ItemClickListener(adapter, this, 1))
        }

    }
}
