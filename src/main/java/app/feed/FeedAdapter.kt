/*
 * Binds a list of challenges into three kinds of RecyclerView cards: vote cards with two players,
 * match result cards and quote cards. getItemViewType picks the layout, onCreateViewHolder
 * inflates it and attaches click listeners once per holder, and onBindViewHolder fills the views
 * for each position. During binding, data that clicks need later is stored in view tags, such as
 * row positions, user ids and video URLs. The listeners attached at creation can then act on
 * whatever row the holder shows now. The challenges list is passed to the base adapter and is also
 * public, so navigator classes index it with holder positions.
 */
package app.feed

import alerts.ClickRouter
import alerts.ItemClickListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.challenge.handlers.ProfileClickListener
import app.constants.SubmitClickListener
import app.ui.base.BaseListAdapter
import util.CoroutineUtils
import app.util.getString
import app.util.inflate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.bumptech.glide.RequestManager
import app.util.loadImage
import app.util.navigate
import app.util.visible

/**
 * imageLoader loads every image on the cards. onClickListener is shared by both vote views, the
 * result like view and the quote like view.
 */
class FeedAdapter(
    private val imageLoader: RequestManager,
    private val onClickListener: View.OnClickListener,
    val challenges: ArrayList<Challenge> = ArrayList()
) : BaseListAdapter<Challenge>(challenges) {

    /**
     * Returned for every present row. With the default 1, each challenge gets the vote layout.
     * Setting it to 0 or 2 switches all rows to the match result or quote layout.
     */
    var placeholderViewType = 1

    // Missing entries fall back to the base adapter's view type.
    override fun getItemViewType(position: Int): Int {
        // getOrNull returns null for positions outside the list instead of throwing, so position 5
        // of a 3-item list goes to the base adapter's type.
        return if (challenges.getOrNull(position) == null) {
            super.getItemViewType(position)
        } else {
            placeholderViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder's class. A holder made by super.onCreateViewHolder matches no
        // branch and is left unbound.
        when (holder) {
            is VoteViewHolder -> {
                val challenge = challenges[position]

                if (challenge != null) {
                    // Lets code that only has the item view get back to its holder.
                    holder.itemView.tag = holder

                    with(holder.itemView) {
                        // The thumbnail and video URLs are kept in tags on the image and player
                        // frames, so they can be read from the views alone.
                        findViewById<AppCompatImageView>(R.id.player1ImageView).tag =
                            challenge.fromUserVideoThumb

                        findViewById<FrameLayout>(R.id.player1PlayerView).tag =
                            challenge.fromUserVideo

                        findViewById<FrameLayout>(R.id.player2PlayerView).tag =
                            challenge.opponentUserVideo

                        imageLoader.loadImage(
                            findViewById(R.id.player1ProfileImageView),
                            challenge.fromUserImage
                        )

                        findViewById<MaterialTextView>(R.id.player1NameTextView)
                            .text = challenge.fromUserName
                        // The tag pairs the row position at bind time with this side's user id, so
                        // whatever reads it on click gets both the row and the player.
                        findViewById<AppCompatImageView>(R.id.player1VoteImageView)
                            .tag = Pair(holder.adapterPosition, challenge.fromUserId)

                        imageLoader.loadImage(
                            findViewById(R.id.player1ImageView),
                            challenge.fromUserVideoThumb
                        )

                        imageLoader.loadImage(
                            findViewById(R.id.player2ProfileImageView),
                            challenge.opponentUserImage
                        )

                        findViewById<MaterialTextView>(R.id.player2NameTextView)
                            .text = challenge.opponentUserName
                        findViewById<AppCompatImageView>(R.id.player2VoteImageView)
                            .tag = Pair(holder.adapterPosition, challenge.opponentUserId)
                        imageLoader.loadImage(
                            findViewById(R.id.player2ImageView),
                            challenge.opponentUserVideoThumb
                        )

                        // voteToUser is compared as text against each player's id. With fromUserId
                        // 7 and voteToUser "7", only player 1's vote view is selected. An id that
                        // matches neither player selects nothing.
                        if (!challenge.voteToUser.isNullOrEmpty()) {
                            findViewById<AppCompatImageView>(R.id.player1VoteImageView).isSelected =
                                "${challenge.fromUserId}" == challenge.voteToUser
                            findViewById<AppCompatImageView>(R.id.player2VoteImageView).isSelected =
                                "${challenge.opponentUserId}" == challenge.voteToUser
                        } else {
                            // Both are cleared because a recycled holder would otherwise keep the
                            // selection from the challenge it showed before.
                            findViewById<AppCompatImageView>(R.id.player1VoteImageView).isSelected =
                                false
                            findViewById<AppCompatImageView>(R.id.player2VoteImageView).isSelected =
                                false
                        }

                        findViewById<MaterialTextView>(R.id.typeTextView).text =
                            challenge.title

                        val voteTextView = findViewById<MaterialTextView>(R.id.voteTextView)

                        CoroutineUtils.bindVoteCounts(
                            voteTextView,
                            challenge
                        )
                    }
                }
            }
            is MatchResultViewHolder -> {
                val challenge = challenges[position]

                if (challenge != null) {

                    with(holder.itemView) {
                        // The row position stored on the like view ties a later tap to this row.
                        findViewById<MaterialTextView>(R.id.resultLikeTextView)
                            .tag = holder.adapterPosition

                        // When isWinner equals fromUserId, the challenger fills the player1 side.
                        // Any other value puts the opponent there, including a tie's null when
                        // fromUserId is set. For example, isWinner 5 with fromUserId 5 puts the
                        // challenger on the left.
                        if (challenge.isWinner == challenge.fromUserId) {
                            imageLoader.loadImage(
                                findViewById(R.id.player1ResultProfileImageView),
                                challenge.fromUserImage
                            )

                            findViewById<MaterialTextView>(R.id.player1NameTextView)
                                .text = challenge.fromUserName

                            imageLoader.loadImage(
                                findViewById(R.id.player2ResultProfileImageView),
                                challenge.opponentUserImage
                            )

                            findViewById<MaterialTextView>(R.id.player2NameTextView)
                                .text = challenge.opponentUserName
                        } else {
                            imageLoader.loadImage(
                                findViewById(R.id.player1ResultProfileImageView),
                                challenge.opponentUserImage
                            )

                            findViewById<MaterialTextView>(R.id.player1NameTextView)
                                .text = challenge.opponentUserName

                            imageLoader.loadImage(
                                findViewById(R.id.player2ResultProfileImageView),
                                challenge.fromUserImage
                            )

                            findViewById<MaterialTextView>(R.id.player2NameTextView)
                                .text = challenge.fromUserName
                        }
                        findViewById<MaterialTextView>(R.id.challengeTextView)
                            .text = challenge.title

                        // A private challenge has one shared video, so both sides get the same
                        // videoUrl tag and thumbUrl thumbnail. Other types use the same
                        // winner-left order as the names above.
                        if (challenge.type == "private") {
                            findViewById<RoundedImageView>(R.id.player1ResultVideoImageView)
                                .tag = challenge.videoUrl

                            findViewById<RoundedImageView>(R.id.player2ResultVideoImageView)
                                .tag = challenge.videoUrl

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player1ResultVideoImageView
                                ), challenge.thumbUrl
                            )

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player2ResultVideoImageView
                                ), challenge.thumbUrl
                            )
                        } else if (challenge.isWinner == challenge.fromUserId) {
                            // Tags and thumbnails follow the side each player was placed on, so
                            // the left video belongs to the left name.
                            findViewById<RoundedImageView>(R.id.player1ResultVideoImageView)
                                .tag = challenge.fromUserVideo

                            findViewById<RoundedImageView>(R.id.player2ResultVideoImageView)
                                .tag = challenge.opponentUserVideo

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player1ResultVideoImageView
                                ), challenge.fromUserVideoThumb
                            )

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player2ResultVideoImageView
                                ), challenge.opponentUserVideoThumb
                            )
                        } else {
                            findViewById<RoundedImageView>(R.id.player1ResultVideoImageView)
                                .tag = challenge.opponentUserVideo

                            findViewById<RoundedImageView>(R.id.player2ResultVideoImageView)
                                .tag = challenge.fromUserVideo

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player1ResultVideoImageView
                                ), challenge.opponentUserVideoThumb
                            )

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player2ResultVideoImageView
                                ), challenge.fromUserVideoThumb
                            )
                        }

                        // A null isWinner shows the tie label on both sides. Otherwise player1
                        // gets the win label and player2 the loss label, matching the winner-left
                        // placement whenever isWinner is one of the two ids. The strings are
                        // parsed as legacy-mode HTML, and challengeTextView only serves to look
                        // them up.
                        if (challenge.isWinner == null) {
                            findViewById<MaterialTextView>(R.id.player1StatusTextView).text =
                                HtmlCompat.fromHtml(
                                    (findViewById<MaterialTextView>(R.id.challengeTextView))
                                        .getString(R.string.label_tie_color),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )

                            findViewById<MaterialTextView>(R.id.player2StatusTextView).text =
                                HtmlCompat.fromHtml(
                                    (findViewById<MaterialTextView>(R.id.challengeTextView))
                                        .getString(R.string.label_tie_color),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                        } else {
                            findViewById<MaterialTextView>(R.id.player1StatusTextView).text =
                                HtmlCompat.fromHtml(
                                    (findViewById<MaterialTextView>(R.id.challengeTextView))
                                        .getString(R.string.label_win),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )

                            findViewById<MaterialTextView>(R.id.player2StatusTextView).text =
                                HtmlCompat.fromHtml(
                                    (findViewById<MaterialTextView>(R.id.challengeTextView))
                                        .getString(R.string.label_loss),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                        }

                        // Like counts use the result-specific total and like flag, unlike quote
                        // cards, which use totalLikes and isQuoteLike.
                        CoroutineUtils.bindLikeCounts(
                            findViewById<MaterialTextView>(R.id.resultLikeTextView),
                            challenge.totalLikesOnResult,
                            challenge.isMatchResultLike,
                            challenge.id
                        )
                    }
                }
            }
            is QuoteViewHolder -> {
                val challenge = challenges[position]

                if (challenge != null) {
                    with(holder.itemView) {
                        // a hidden quote's recycled card shows again
                        findViewById<View>(R.id.quoteListParentView).visible()
                        // The row position is stored on the likes view, as on the result card's
                        // like view.
                        findViewById<MaterialTextView>(R.id.quoteLikesTextView)
                            .tag = holder.adapterPosition

                        imageLoader.loadImage(
                            findViewById(R.id.quoteImageView),
                            challenge.image
                        )
                        CoroutineUtils.bindLikeCounts(
                            findViewById<MaterialTextView>(R.id.quoteLikesTextView),
                            challenge.totalLikes,
                            challenge.isQuoteLike,
                            challenge.id
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types 0, 1 and 2 map to the match result, vote and quote layouts. Any other type is
        // delegated to the base adapter, and onBindViewHolder does not fill that holder.
        return when (viewType) {
            0 -> MatchResultViewHolder(
                parent.inflate(
                    R.layout.list_item_feed_match_result
                )
            )
            1 -> VoteViewHolder(
                parent.inflate(
                    R.layout.list_item_feed_vote
                )
            )
            2 -> QuoteViewHolder(
                parent.inflate(
                    R.layout.list_item_feed_quote
                )
            )
            else -> {
                super.onCreateViewHolder(
                    parent,
                    viewType
                )
            }
        }
    }

    /**
     * Listeners are set once when the holder is created and kept across rebinds. The profile and
     * card listeners receive this adapter and holder, so they can look up the current row when
     * tapped.
     */
    inner class VoteViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(
        itemView
    ) {

        init {
            // Both vote views share the adapter-level listener and are told apart only by their
            // tags.
            itemView.findViewById<AppCompatImageView>(R.id.player1VoteImageView).setOnClickListener(
                onClickListener
            )
            itemView.findViewById<AppCompatImageView>(R.id.player2VoteImageView).setOnClickListener(
                onClickListener
            )
            itemView.findViewById<RoundedImageView>(R.id.player1ProfileImageView).setOnClickListener(
                ProfileClickListener(3, this@FeedAdapter, this)
            )
            itemView.findViewById<RoundedImageView>(R.id.player2ProfileImageView).setOnClickListener(
                ClickRouter(this@FeedAdapter, this, 4)
            )
            // Taps on the card outside child views that have their own listeners reach this
            // listener.
            itemView.setOnClickListener(
                ItemClickListener(this@FeedAdapter, this, 4)
            )
        }
    }

    /**
     * Tapping a result video opens the full screen video destination with arguments built from the
     * tapped view. The more button removes the card.
     */
    inner class MatchResultViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(
        itemView
    ) {

        init {
            itemView.findViewById<MaterialTextView>(R.id.resultLikeTextView).setOnClickListener(
                onClickListener
            )
            itemView.findViewById<RoundedImageView>(R.id.player1ResultVideoImageView)
                .setOnClickListener(
                    Player1ResultVideoListener()
                )
            itemView.findViewById<RoundedImageView>(R.id.player2ResultVideoImageView)
                .setOnClickListener(
                    Player2ResultVideoListener(0)
                )
            itemView.findViewById<AppCompatImageView>(R.id.matchMoreImageView).setOnClickListener(
                MatchMoreListener()
            )
        }

        /** Opens the winner-side result video full screen. */
        inner class Player1ResultVideoListener : View.OnClickListener {
            override fun onClick(view: View) {
                // The tapped view, whose tag holds the video URL set during binding, is handed to
                // VideoControlNavigator.
                view.navigate(R.id.global_action_full_screen_video, VideoControlNavigator(view))
            }
        }

        /** Opens the other result video full screen. */
        inner class Player2ResultVideoListener(private val kind: Int) : View.OnClickListener {
            override fun onClick(view: View) {
                // VideoControlNavigatorAlt reads this view's tag as the video URL and turns video
                // controls on.
                view.navigate(R.id.global_action_full_screen_video, VideoControlNavigatorAlt(view))
            }
        }

        /** Hides this result card from the feed. */
        inner class MatchMoreListener : View.OnClickListener {
            override fun onClick(view: View) {
                // bindingAdapterPosition is read at tap time, so the removed item is the one the
                // card shows now. A null from getItem skips removal.
                getItem(bindingAdapterPosition)?.let { removeItem(it) }
            }
        }
    }

    inner class QuoteViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(
        itemView
    ) {

        init {
            itemView.findViewById<MaterialTextView>(R.id.quoteLikesTextView).setOnClickListener(
                onClickListener
            )
            // Unlike the match card, the quote card's more button goes through SubmitClickListener
            // with this holder.
            itemView.findViewById<AppCompatImageView>(R.id.quoteMoreImageView).setOnClickListener(
                SubmitClickListener(2, this)
            )
        }
    }
}
