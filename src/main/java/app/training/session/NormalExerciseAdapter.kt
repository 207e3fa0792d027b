/*
 * RecyclerView adapter for the normal exercise list that binds each exercise's image, name, time
 * and level icon into list_item_training_video rows. playingPosition marks the playing row, and
 * playStartTime with elapsedTime drive its progress bar; NormalExerciseAdvanceHandler resets both
 * to -1, which hides the bar. Each row's parent view carries its adapter position as a tag and
 * sends clicks through a ClickDispatcher, and view holders cache view lookups by id.
 */
package app.training.session

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.google.android.material.textview.MaterialTextView
import app.util.inflate
import extensions.updateLevelImage
import com.bumptech.glide.RequestManager
import app.util.loadImage
import app.util.orZero

class NormalExerciseAdapter(
    @JvmField val exercises: ArrayList<AlvoZo?>,
    val imageLoader: RequestManager,
    @JvmField val itemClickListener: View.OnClickListener,
    var playingPosition: Int
) : BaseListAdapter<AlvoZo?>(exercises) {
    /**
     * -1 means no playback timing; the progress bar stays hidden until this is zero or more.
     */
    var playStartTime = -1L
    var elapsedTime = -1L
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ExerciseViewHolder -> {
                // Null entries skip all binding.
                items[position]?.let { exercise ->
                    (holder.findCachedView(R.id.listItemParent) as ConstraintLayout).tag = holder.adapterPosition
                    val modeImageView = holder.findCachedView(R.id.modeImageView) as AppCompatImageView
                    imageLoader.loadImage(modeImageView, exercise.exerciseImageUrl, 0, 12)
                    (holder.findCachedView(R.id.nameTextView) as MaterialTextView).text = exercise.name
                    (holder.findCachedView(R.id.timeTextView) as MaterialTextView).text = exercise.time
                    val levelImageView = holder.findCachedView(R.id.levelImageView) as AppCompatImageView
                    levelImageView.updateLevelImage(exercise.isComplete, exercise.isUnlock)
                    (holder.findCachedView(R.id.progressBar) as ProgressBar).apply {
                        // Only the row at playingPosition shows the bar, and only after
                        // playStartTime has been set.
                        visibility =
                            if (playingPosition == holder.adapterPosition && playStartTime >= 0) {
                                View.VISIBLE
                            } else View.GONE
                        // max and progress are set even while hidden; with elapsedTime 5000 and
                        // playStartTime 2000 the bar shows 3000 of 5000.
                        max = elapsedTime.toInt()
                        progress = elapsedTime.toInt() - playStartTime.toInt()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        ExerciseViewHolder(parent.inflate(R.layout.list_item_training_video))

    inner class ExerciseViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        // Maps view ids to views found in this row, filled on demand by findCachedView.
        val viewCache = LinkedHashMap<Int, View>()

        // The click listener is set once per holder, not on every bind.
        init {
            (findCachedView(R.id.listItemParent) as ConstraintLayout).setOnClickListener(
                ClickDispatcher(1, this, this@NormalExerciseAdapter)
            )
        }

        // Looks a view up in the item layout once and keeps it by id
        fun findCachedView(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                view = containerView.findViewById<View>(id)
                // Ids not found in the layout are not cached, so each call for them searches the
                // layout again.
                if (view != null) {
                    viewCache[id] = view
                }
            }
            return view
        }
    }
}
