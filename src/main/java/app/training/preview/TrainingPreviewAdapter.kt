/*
 * Shows trainings as expandable rows, where at most one row at a time reveals a video card. A tap
 * on a row toggles selectedPosition and rebinds every row. Binding then expands only the selected
 * row, attaching the shared PlayerManager to that row's PlayerView and playing the training's
 * media, while every other row has its view's player cleared. Each ViewHolder caches its child
 * views by id so rebinds avoid repeated lookups.
 */
package app.training.preview

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import alerts.ClickRouter
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import extensions.updateLevelImage as loadRings
import com.bumptech.glide.RequestManager
import app.util.inflate
import player.PlayerManager
import app.util.loadImage

/**
 * The list passed to BaseListAdapter is the same instance kept as trainings, which binding indexes
 * and NavigationArgsBuilder bundles for navigation.
 */
class TrainingPreviewAdapter private constructor(
    val imageLoader: RequestManager,
    val videoPlayer: PlayerManager,
    val trainingType: String?,
    val trainings: ArrayList<Training>
) : BaseListAdapter<Training>(trainings) {
    /**
     * Index of the expanded row; -1 means no row is expanded.
     */
    var selectedPosition: Int = -1

    constructor(imageLoader: RequestManager, videoPlayer: PlayerManager, trainingType: String?) :
        this(imageLoader, videoPlayer, trainingType, arrayListOf())

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Must be initialised before the click listeners below look views up through it
        private val viewCache = hashMapOf<Int, View>()

        init {
            (findCachedView(R.id.listItemParent) as ConstraintLayout)
                .setOnClickListener {
                    // Tapping the expanded row collapses it (2 becomes -1); tapping another row
                    // moves expansion there (2 becomes 5), and the old row collapses when it is
                    // rebound.
                    selectedPosition = if (selectedPosition == bindingAdapterPosition) -1 else bindingAdapterPosition
                    // A full refresh is needed because both the previously and the newly selected
                    // rows must rebind.
                    notifyDataSetChanged()
                }
            (findCachedView(R.id.childVideoView) as MaterialCardView)
                .setOnClickListener(ClickRouter(this@TrainingPreviewAdapter, this, 10))
        }

        fun findCachedView(resId: Int): View? {
            // Only found views are cached; an id missing from the layout is looked up again on
            // every call.
            return viewCache[resId] ?: itemView.findViewById<View>(resId)?.also {
                viewCache[resId] = it
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder = ViewHolder(
        parent.inflate(R.layout.list_item_training_preview)
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ViewHolder) return
        val training = trainings[position] ?: return
        imageLoader.loadImage(
            holder.findCachedView(R.id.modeImageView) as AppCompatImageView,
            training.sectionImageUrl ?: training.exerciseImageUrl,
            0,
            12
        )

        (holder.findCachedView(R.id.nameTextView) as MaterialTextView).text =
            training.name
        (holder.findCachedView(R.id.timeTextView) as MaterialTextView).text = training.subtitle

        (holder.findCachedView(R.id.levelImageView) as AppCompatImageView)
            .loadRings(training.isComplete, training.isUnlock)

        (holder.findCachedView(R.id.childVideoView) as MaterialCardView).isVisible =
            selectedPosition == holder.adapterPosition
        // The visibility set just above decides whether this row plays media or releases the
        // player.
        if ((holder.findCachedView(R.id.childVideoView) as MaterialCardView).isVisible) {

            (holder.findCachedView(R.id.rightArrowImageView) as AppCompatImageView)
                .setImageResource(R.drawable.ic_arrow_top)
            val playerDataView = holder.findCachedView(R.id.playerView)
            videoPlayer.attach(playerDataView as PlayerView)
            videoPlayer.play(training.videoAudioUrl)
        } else {
            (holder.findCachedView(R.id.rightArrowImageView) as AppCompatImageView)
                .setImageResource(R.drawable.ic_arrow_down)
            (holder.findCachedView(R.id.playerView) as PlayerView).player = null
        }
    }

}
