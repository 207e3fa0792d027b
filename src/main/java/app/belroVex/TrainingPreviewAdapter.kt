/*
 * Lists the exercises of a training as rows, of which at most one, the row at selectedPosition, is
 * expanded to show its video. Binding compares selectedPosition with the holder's adapterPosition.
 * The expanded row attaches the shared PlayerManager to its playerView and plays the training's
 * videoAudioUrl, while collapsed rows detach any player. Click listeners are installed once per
 * holder, and each receives this adapter and the holder.
 */
package app.belroVex

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.click.ClickDispatcher
import matches.ListItemClickListener as ItemClickListener
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import com.bumptech.glide.RequestManager
import player.PlayerManager
import app.util.inflate
import app.util.loadImage
import extensions.updateLevelImage as setLevelIcon
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_training_preview.*

/**
 * Adapter for displaying workout category exercises.
 *
 * @property imageLoader Used to load images.
 * @property videoPlayer Plays the video of the expanded item.
 * @constructor Create empty Workout preview adapter
 */
class TrainingPreviewAdapter(
    private val imageLoader: RequestManager,
    private val videoPlayer: PlayerManager,
    val trainings: ArrayList<Training> = ArrayList()
) :
    BaseListAdapter<Training>(trainings) {

    // Position of the expanded item, -1 while none is expanded.
    var selectedPosition: Int = -1

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder !is TrainingPreviewViewHolder) return
        val training = trainings[position] ?: return
        with(viewHolder) {
            // The section image is used when present; otherwise the exercise image is loaded.
            imageLoader.loadImage(modeImageView, training.sectionImageUrl ?: training.exerciseImageUrl)
            nameTextView.text = training.name
            timeTextView.text = training.subtitle
            levelImageView.setLevelIcon(training.isComplete, training.isUnlock)
            // Only the selected item shows its video.
            childVideoView.visibility = if (selectedPosition == viewHolder.adapterPosition) View.VISIBLE else View.GONE
            if (childVideoView.visibility == View.VISIBLE) {
                rightArrowImageView.setImageResource(R.drawable.ic_arrow_top)
                // All rows share one PlayerManager, so the expanded row is the one whose
                // playerView it plays into.
                videoPlayer.attach(playerView)
                videoPlayer.play(training.videoAudioUrl)
            } else {
                rightArrowImageView.setImageResource(R.drawable.ic_arrow_down)
                // Clearing the player on collapsed rows keeps a recycled row from holding on to
                // the shared player.
                playerView.player = null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TrainingPreviewViewHolder(inflate(parent, R.layout.list_item_training_preview))

    inner class TrainingPreviewViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // Both listeners are built once, when the holder is created, so rebinding a recycled
            // row reuses them rather than replacing them.
            listItemParent.setOnClickListener(ItemClickListener(this@TrainingPreviewAdapter, this, 2))
            childVideoView.setOnClickListener(ClickDispatcher(2, this@TrainingPreviewAdapter, this))
        }
    }
}
