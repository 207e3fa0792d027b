/*
 * Binds a list of Challenge items to rows of list_item_my_challenge, and shows each challenge from
 * the current user's side. onCreateViewHolder inflates a ChallengeViewHolder, and onBindViewHolder
 * fills it. A position with no challenge gets a prompt row with the current user's avatar. A real
 * challenge shows the other participant's image and name, plus a status line. The status text and
 * its color come from the challenge type, matchState, progress and the per-side done flags, each
 * checked against currentUser's id.
 */
package app.challenge.handlers

import android.view.View
import androidx.core.text.parseAsHtml
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.util.parseDate
import app.util.remainingMillis
import com.bumptech.glide.RequestManager
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.common.model.User
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_my_challenge.*
import app.util.loadImage
import app.util.setTextColorRes

/**
 * The challenges list is handed to BaseListAdapter and also read directly in onBindViewHolder, so
 * both work on the same list instance. Every side check compares currentUser?.id, so a null user
 * never matches a non-null challengerId and is treated as the opponent.
 */
class MyChallengeAdapter(
    private val requestManager: RequestManager,
    @JvmField val currentUser: User?,
    @JvmField val challenges: ArrayList<Challenge> = ArrayList()
) : BaseListAdapter<Challenge>(challenges) {

    /**
     * Every view type gets the same row layout, because viewType is not read.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ChallengeViewHolder(
            parent.inflate(R.layout.list_item_my_challenge)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChallengeViewHolder) with(holder) {
            // getOrNull returns null instead of throwing for a position outside challenges, and
            // that null selects the placeholder branch.
            val challenge = this@MyChallengeAdapter.challenges.getOrNull(position)
            if (challenge == null) {
                /* Shows placeholder */
                requestManager.loadImage(
                    this.profileImageView,
                    currentUser?.image,
                    placeHolder = R.drawable.ic_avatar
                )
                // Rows are recycled, so each branch sets isAllCaps explicitly: placeholder prompts
                // appear as written, while challenge rows use all caps.
                this.challengeNameTextView.isInvisible = true
                this.vsNameTextView.setText(R.string.label_upload_your_hash)
                this.resultTextView.setText(R.string.label_create_a_match)
                this.resultTextView.isAllCaps = false
                this.vsNameTextView.isAllCaps = false
            } else {
                // The image and name belong to whoever is not the current user. If the user
                // created the challenge, the opponent's are used; otherwise the challenger's are
                // used.
                val imageUrl = if (currentUser?.id == challenge.challengerId) {
                    challenge.opponentImage
                } else {
                    challenge.challengerImage
                }

                val vsName = if (currentUser?.id == challenge.challengerId) {
                    challenge.opponentName
                } else {
                    challenge.challengerName
                }

                requestManager.loadImage(
                    this.profileImageView,
                    imageUrl,
                    placeHolder = R.drawable.ic_avatar
                )
                this.resultTextView.isAllCaps = true
                this.vsNameTextView.isAllCaps = true
                this.challengeNameTextView.text = challenge.name
                this.vsNameTextView.text = this.vsNameTextView.context.getString(
                    R.string.label_vs_name,
                    vsName
                )

                // Private challenges hide the action icon, and every other type shows the video
                // icon.
                this.actionImageView.isGone = challenge.type == "private"
                this.actionImageView.setImageResource(R.drawable.ic_video)

                if (challenge.type == "private") {
                    // For a private challenge, matchState 0 means unfinished and any other value
                    // is treated as completed.
                    if (challenge.matchState == 0) {
                        /* Still not completed */
                        if (currentUser?.id == challenge.challengerId) {
                            // The done flags are compared with the string "0". A user whose own
                            // side is still "0" is prompted to play in green. If the user's side
                            // is done but the other side is "0", the row shows pending in yellow.
                            // For example, a challenger with challengerDone "1" and opponentDone
                            // "0" sees the pending text.
                            if (challenge.challengerDone == "0") {
                                this.resultTextView.setText(R.string.label_click_to_play)
                                resultTextView.setTextColorRes(colorRes = R.color.colorGreen)
                            } else if (challenge.opponentDone == "0") {
                                this.resultTextView.setText(R.string.label_pending_from_opponent)
                                resultTextView.setTextColorRes(colorRes = R.color.colorYellow)
                            }
                        } else {
                            /* For Opponent */
                            if (challenge.opponentDone == "0") {
                                this.resultTextView.setText(R.string.label_click_to_play)
                                resultTextView.setTextColorRes(colorRes = R.color.colorGreen)
                            } else if (challenge.challengerDone == "0") {
                                this.resultTextView.setText(R.string.label_pending_from_opponent)
                                resultTextView.setTextColorRes(colorRes = R.color.colorYellow)
                            }
                        }
                    } else {
                        // Completed rows use the accent color, and the result strings are parsed
                        // as HTML so their markup is rendered. When the current user is not the
                        // winner, a null winnerId shows a draw and any other id shows a loss.
                        resultTextView.setTextColorRes(colorRes = R.color.colorAccent)
                        /* Completed state */
                        if (currentUser?.id == challenge.winnerId) {
                            this.resultTextView.text = this.resultTextView.context
                                .getString(R.string.label_result_win).parseAsHtml()
                        } else {
                            /* Check draw */
                            if (challenge.winnerId == null) {
                                this.resultTextView.text = this.resultTextView.context
                                    .getString(R.string.label_result_draw).parseAsHtml()
                            } else {
                                this.resultTextView.text = this.resultTextView.context
                                    .getString(R.string.label_result_loss).parseAsHtml()
                            }
                        }
                    }
                } else {
                    // Non-private challenges check matchState 1 for completion first. Then
                    // progress 1 shows the vote countdown, progress 2 shows declined, and any
                    // other value falls back to a play or pending prompt based on the user's side.
                    if (challenge.matchState == 1) {
                        resultTextView.setTextColorRes(colorRes = R.color.colorAccent)
                        /* Completed state */
                        if (currentUser?.id == challenge.winnerId) {
                            this.resultTextView.text = this.resultTextView.context
                                .getString(R.string.label_result_win).parseAsHtml()
                        } else {
                            /* Check draw */
                            if (challenge.winnerId == null) {
                                this.resultTextView.text = this.resultTextView.context
                                    .getString(R.string.label_result_draw).parseAsHtml()
                            } else {
                                this.resultTextView.text = this.resultTextView.context
                                    .getString(R.string.label_result_loss).parseAsHtml()
                            }
                        }
                    } else if (challenge.progress == 1) {
                        /* Hours left until 48 hours after the start time */
                        val calendar = challenge.startTime?.parseDate()
                        // The parsed start time is moved 48 hours ahead before the remaining time
                        // is taken. If parseDate yields null, the null-safe add leaves calendar
                        // null, and remainingMillis receives that null.
                        calendar?.add(Calendar.HOUR_OF_DAY, 48)
                        val milliseconds = calendar.remainingMillis()
                        // toHours truncates, so 5,400,000 ms gives 1 hour. Anything below
                        // 3,600,000 ms, including negative values, gives 0 and switches to the
                        // votes-only text.
                        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
                        if (hours > 0) {
                            this.resultTextView.text = this.resultTextView.context.getString(
                                R.string.label_hrs_left,
                                hours,
                                challenge.voteCount ?: DEFAULT_VALUE
                            )
                        } else {
                            this.resultTextView.text = this.resultTextView.context.getString(
                                R.string.label_votes,
                                challenge.voteCount ?: DEFAULT_VALUE
                            )
                        }
                        resultTextView.setTextColorRes(colorRes = R.color.colorRed)
                    } else if (challenge.progress == 2) {
                        this.resultTextView.setText(R.string.label_declined)
                        resultTextView.setTextColorRes(colorRes = R.color.colorRed)
                    } else {
                        // An open non-private challenge waits on the opponent: the challenger sees
                        // pending in yellow, and anyone else is prompted to play in green.
                        if (currentUser?.id == challenge.challengerId) {
                            resultTextView.setText(R.string.label_pending_from_opponent)
                            resultTextView.setTextColorRes(colorRes = R.color.colorYellow)
                        } else {
                            resultTextView.setTextColorRes(colorRes = R.color.colorGreen)
                            resultTextView.setText(R.string.label_click_to_play)
                        }
                    }
                }
            }
        }
    }


    /**
     * Row views are found through containerView by the synthetic imports. The click listener is
     * attached once when the holder is created, not on each bind.
     */
    inner class ChallengeViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /** The adapter position, as the Java click dispatchers read it. */
        fun c(): Int = bindingAdapterPosition


        init {
            this.profileImageView.setOnClickListener {
                // Each tap is passed on with the adapter, this holder, the value 1 and the tapped
                // view.
                alerts.ItemClickListener(this@MyChallengeAdapter, this, 1).onClick(it)
            }
        }
    }

    companion object {

        /**
         * Used as the vote count in both countdown strings when voteCount is null, so the text
         * then shows 0.
         */
        private const val DEFAULT_VALUE = 0
    }
}
