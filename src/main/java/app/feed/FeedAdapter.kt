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

class FeedAdapter(
    private val imageLoader: RequestManager?,
    private val onClickListener: View.OnClickListener,
    val challenges: ArrayList<Challenge> = ArrayList()
) : BaseListAdapter<Challenge>(challenges) {

    var placeholderViewType = 1

    // Missing entries fall back to the base adapter's view type.
    override fun getItemViewType(position: Int): Int {
        return if (challenges.getOrNull(position) == null) {
            super.getItemViewType(position)
        } else {
            placeholderViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VoteViewHolder -> {
                val challenge = challenges[position]

                if (challenge != null) {
                    holder.itemView.tag = holder

                    with(holder.itemView) {
                        findViewById<AppCompatImageView>(R.id.player1ImageView).tag =
                            challenge.player1Thumbnail

                        findViewById<FrameLayout>(R.id.player1PlayerView).tag =
                            challenge.player1VideoUrl

                        findViewById<FrameLayout>(R.id.player2PlayerView).tag =
                            challenge.player2VideoUrl

                        imageLoader.loadImage(
                            findViewById(R.id.player1ProfileImageView),
                            challenge.player1ProfileImage
                        )

                        findViewById<MaterialTextView>(R.id.player1NameTextView)
                            .text = challenge.player1Name
                        findViewById<AppCompatImageView>(R.id.player1VoteImageView)
                            .tag = Pair(holder.adapterPosition, challenge.player1Id)

                        imageLoader.loadImage(
                            findViewById(R.id.player1ImageView),
                            challenge.player1Thumbnail
                        )

                        imageLoader.loadImage(
                            findViewById(R.id.player2ProfileImageView),
                            challenge.player2ProfileImage
                        )

                        findViewById<MaterialTextView>(R.id.player2NameTextView)
                            .text = challenge.player2Name
                        findViewById<AppCompatImageView>(R.id.player2VoteImageView)
                            .tag = Pair(holder.adapterPosition, challenge.player2Id)
                        imageLoader.loadImage(
                            findViewById(R.id.player2ImageView),
                            challenge.player2Thumbnail
                        )

                        if (!challenge.votedUserId.isNullOrEmpty()) {
                            findViewById<AppCompatImageView>(R.id.player1VoteImageView).isSelected =
                                "${challenge.player1Id}" == challenge.votedUserId
                            findViewById<AppCompatImageView>(R.id.player2VoteImageView).isSelected =
                                "${challenge.player2Id}" == challenge.votedUserId
                        } else {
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
                        findViewById<MaterialTextView>(R.id.resultLikeTextView)
                            .tag = holder.adapterPosition

                        if (challenge.winnerId == challenge.player1Id) {
                            imageLoader.loadImage(
                                findViewById(R.id.player1ResultProfileImageView),
                                challenge.player1ProfileImage
                            )

                            findViewById<MaterialTextView>(R.id.player1NameTextView)
                                .text = challenge.player1Name

                            imageLoader.loadImage(
                                findViewById(R.id.player2ResultProfileImageView),
                                challenge.player2ProfileImage
                            )

                            findViewById<MaterialTextView>(R.id.player2NameTextView)
                                .text = challenge.player2Name
                        } else {
                            imageLoader.loadImage(
                                findViewById(R.id.player1ResultProfileImageView),
                                challenge.player2ProfileImage
                            )

                            findViewById<MaterialTextView>(R.id.player1NameTextView)
                                .text = challenge.player2Name

                            imageLoader.loadImage(
                                findViewById(R.id.player2ResultProfileImageView),
                                challenge.player1ProfileImage
                            )

                            findViewById<MaterialTextView>(R.id.player2NameTextView)
                                .text = challenge.player1Name
                        }
                        findViewById<MaterialTextView>(R.id.challengeTextView)
                            .text = challenge.title

                        if (challenge.privacy == "private") {
                            findViewById<RoundedImageView>(R.id.player1ResultVideoImageView)
                                .tag = challenge.privateVideoUrl

                            findViewById<RoundedImageView>(R.id.player2ResultVideoImageView)
                                .tag = challenge.privateVideoUrl

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player1ResultVideoImageView
                                ), challenge.privateThumbnail
                            )

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player2ResultVideoImageView
                                ), challenge.privateThumbnail
                            )
                        } else if (challenge.winnerId == challenge.player1Id) {
                            findViewById<RoundedImageView>(R.id.player1ResultVideoImageView)
                                .tag = challenge.player1VideoUrl

                            findViewById<RoundedImageView>(R.id.player2ResultVideoImageView)
                                .tag = challenge.player2VideoUrl

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player1ResultVideoImageView
                                ), challenge.player1Thumbnail
                            )

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player2ResultVideoImageView
                                ), challenge.player2Thumbnail
                            )
                        } else {
                            findViewById<RoundedImageView>(R.id.player1ResultVideoImageView)
                                .tag = challenge.player2VideoUrl

                            findViewById<RoundedImageView>(R.id.player2ResultVideoImageView)
                                .tag = challenge.player1VideoUrl

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player1ResultVideoImageView
                                ), challenge.player2Thumbnail
                            )

                            imageLoader.loadImage(
                                findViewById(
                                    R.id.player2ResultVideoImageView
                                ), challenge.player1Thumbnail
                            )
                        }

                        if (challenge.winnerId == null) {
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

                        CoroutineUtils.bindLikeCounts(
                            findViewById<MaterialTextView>(R.id.resultLikeTextView),
                            challenge.resultLikeCount,
                            challenge.isResultLiked,
                            challenge.resultId
                        )
                    }
                }
            }
            is QuoteViewHolder -> {
                val challenge = challenges[position]

                if (challenge != null) {
                    with(holder.itemView) {
                        findViewById<MaterialTextView>(R.id.quoteLikesTextView)
                            .tag = holder.adapterPosition

                        imageLoader.loadImage(
                            findViewById(R.id.quoteImageView),
                            challenge.quoteImage
                        )
                        CoroutineUtils.bindLikeCounts(
                            findViewById<MaterialTextView>(R.id.quoteLikesTextView),
                            challenge.quoteLikeCount,
                            challenge.isQuoteLiked,
                            challenge.quoteId
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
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

    inner class VoteViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(
        itemView
    ) {

        init {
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
            itemView.setOnClickListener(
                ItemClickListener(this@FeedAdapter, this, 4)
            )
        }
    }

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
            itemView.findViewById<AppCompatImageView>(R.id.quoteMoreImageView).setOnClickListener(
                SubmitClickListener(2, this)
            )
        }
    }
}
