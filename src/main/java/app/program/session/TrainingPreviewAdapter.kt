package app.program.session

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import alerts.ItemClickListener
import com.cyrelin.app.matches.ChildVideoClickListener
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import app.util.inflate
import extensions.updateLevelImage as setLevelIcon
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.RequestManager
import player.PlayerManager
import app.util.loadImage

/**
 * Adapter class for binding training preview data shown in [ProgramSessionFragment]
 *
 * @param trainings is the data which have to bind with the program view
 * @param trainingType is the preview type passed on when a training is opened
 */
internal class TrainingPreviewAdapter private constructor(
    @JvmField internal val trainings: ArrayList<Training>,
    private val imageLoader: RequestManager,
    private val playerManager: PlayerManager,
    internal val trainingType: String
) : BaseListAdapter<Training>(trainings) {

    /**
     * @param imageLoader is used to load the preview images.
     * @param playerManager plays the video of the expanded item
     * @param trainingType is the preview type passed on when a training is opened
     */
    constructor(
        imageLoader: RequestManager,
        playerManager: PlayerManager,
        trainingType: String
    ) : this(ArrayList(), imageLoader, playerManager, trainingType)

    @JvmField var selectedPosition = RecyclerView.NO_POSITION

    fun refresh() = notifyDataSetChanged()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) : ViewHolder = ViewHolder(parent.inflate(R.layout.list_item_training_preview))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ViewHolder)
            return

        trainings[position]?.apply {
            val imageUrl = this.sectionImageUrl
                ?: this.exerciseImageUrl
            imageLoader.loadImage(holder.findChildView(R.id.modeImageView) as AppCompatImageView, imageUrl)

            (holder.findChildView(R.id.nameTextView) as MaterialTextView).text = name
            (holder.findChildView(R.id.timeTextView) as MaterialTextView).text =
                subtitle

            (holder.findChildView(R.id.levelImageView) as AppCompatImageView)
                .setLevelIcon(this.isComplete, this.isUnlock)

            (holder.findChildView(R.id.childVideoView) as MaterialCardView).apply {
                visibility = if (selectedPosition == holder.adapterPosition) View.VISIBLE
                else View.GONE
            }

            if ((holder.findChildView(R.id.childVideoView) as MaterialCardView).visibility == View.VISIBLE) {
                (holder.findChildView(R.id.rightArrowImageView) as AppCompatImageView)
                    .setImageResource(R.drawable.ic_arrow_top)
                playerManager.attach(holder.findChildView(R.id.playerView) as PlayerView)
                playerManager.play(this.videoAudioUrl)
            } else {
                (holder.findChildView(R.id.rightArrowImageView) as AppCompatImageView)
                    .setImageResource(R.drawable.ic_arrow_down)
                (holder.findChildView(R.id.playerView) as PlayerView).apply {
                    player = null
                }
            }
        }
    }

    inner class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /** The adapter position, as the Java click dispatchers read it. */
        fun c(): Int = bindingAdapterPosition

        private val viewCache = LinkedHashMap<Int, View>()

        init {
            (findChildView(R.id.listItemParent) as ConstraintLayout)
                .setOnClickListener(
                    ItemClickListener(
                        this@TrainingPreviewAdapter,
                        this@ViewHolder,
                        5
                    )
                )

            (findChildView(R.id.childVideoView) as MaterialCardView).apply {
                setOnClickListener(
                    ChildVideoClickListener(
                        this@TrainingPreviewAdapter,
                        this@ViewHolder,
                        1
                    )
                )
            }
        }

        /**
         * Finds a child of the item view by id and keeps it for later lookups.
         */
        fun findChildView(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                view = itemView.findViewById<View>(id) ?: return null
                viewCache[id] = view
            }
            return view
        }
    }
}
