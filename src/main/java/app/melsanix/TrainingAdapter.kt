/*
 * Shows the list of training items as rows with an image, name, subtitle, level icon and a timer
 * bar. The owner drives the timer by setting startTime, duration and selectedPosition and then
 * rebinding. Only the row at selectedPosition shows the bar, and only when startTime is 0 or more.
 * Row clicks all go to one shared listener, which reads the row's adapter position from the tag on
 * the row parent.
 */
package app.melsanix

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.bumptech.glide.RequestManager
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import extensions.updateLevelImage
import app.util.inflate
import com.google.android.material.textview.MaterialTextView
import app.util.loadImage

class TrainingAdapter constructor(
    val trainingList: ArrayList<Training>,
    private val imageLoader: RequestManager,
    @JvmField val itemClickListener: View.OnClickListener,
    selectedPosition: Int
) : BaseListAdapter<Training>(trainingList) {

    /**
     * A value of -1 means no timer is running; any value of 0 or more makes the selected row's bar
     * visible.
     */
    var startTime: Long = -1
    var duration: Long = -1
    // The name the pro session's player uses for startTime.
    var elapsedTime: Long
        get() = startTime
        set(value) { startTime = value }
    /**
     * Compared with the holder's adapter position to choose which single row shows the timer bar.
     */
    var selectedPosition: Int

    init {
        this.selectedPosition = selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TrainingViewHolder(parent.inflate(R.layout.list_item_training_video))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrainingViewHolder) {
            trainingList[position]?.let { item ->
                holder.bindPosition()
                    .bindImage(item, imageLoader)
                    .bindName(item.name)
                    .bindTime(item.subtitle)
                    .bindLevel(item.isComplete, item.isUnlock)
                    .bindTimer()
            }
        }
    }

    inner class TrainingViewHolder constructor(
        private val view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Holds each view lookup per holder, so findViewById runs once per id, including ids that
         * are not found.
         */
        private val viewCache = mutableMapOf<Int, View?>()

        private fun <T> TrainingViewHolder.cachedView(viewId: Int): T {
            // The cast is unchecked, so asking for the wrong view type fails only where the result
            // is used.
            return viewCache.getOrPut(viewId) {
                view.findViewById(viewId)
            } as T
        }

        init {
            // The listener is set once per holder; the row position comes from the tag that
            // bindPosition refreshes on every bind.
            cachedView<ConstraintLayout>(R.id.listItemParent)
                .setOnClickListener { itemClickListener.onClick(it) }
        }

        // The position is kept as tag so the click listener can tell which item was clicked.
        fun bindPosition(): TrainingViewHolder {
            cachedView<ConstraintLayout>(R.id.listItemParent).tag = adapterPosition
            return this
        }

        fun bindName(name: String?): TrainingViewHolder {
            cachedView<MaterialTextView>(R.id.nameTextView).text = name
            return this
        }

        fun bindLevel(isComplete: Int?, unlocked: Int?): TrainingViewHolder {
            cachedView<AppCompatImageView>(R.id.levelImageView).updateLevelImage(isComplete, unlocked)
            return this
        }

        fun bindTime(subtitle: String?): TrainingViewHolder {
            cachedView<MaterialTextView>(R.id.timeTextView).text = subtitle
            return this
        }

        fun bindTimer(): TrainingViewHolder {
            cachedView<ProgressBar>(R.id.progressBar).apply {
                // Rows other than the selected one are set to GONE on rebinding, so a recycled
                // holder never keeps another row's bar.
                if (selectedPosition == adapterPosition && startTime >= 0) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            cachedView<ProgressBar>(R.id.progressBar).max = duration.toInt()

            // The bar fills with the remaining time: with duration 30 and startTime 10, progress
            // is 20 of 30.
            cachedView<ProgressBar>(R.id.progressBar).progress =
                (duration - startTime.toInt()).toInt()

            return this
        }

        fun bindImage(training: Training, imageLoader: RequestManager): TrainingViewHolder {
            // The section image is preferred, and the exercise image is used only when the section
            // URL is null.
            imageLoader.loadImage(
                cachedView<AppCompatImageView>(R.id.modeImageView),
                training.sectionImageUrl ?: training.exerciseImageUrl
            )
            return this
        }
    }
}
