/*
 * Displays a list of Training entries as clickable cards in a RecyclerView. Each row gets a
 * rounded section image loaded through Glide, the training's name, a level icon built from its
 * complete and unlock flags, and a faded card when the training is locked. Click handling is
 * attached once per view holder, and the listener is given this adapter and the holder.
 */
package app.career.training

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.career.training.TrainingItemClickListener as ItemClickListener
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import com.bumptech.glide.RequestManager
import app.util.inflate
import extensions.updateLevelImage
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import app.util.loadImage

/**
 * The list given here is passed to the base adapter and is also read by onBindViewHolder and
 * NavigateToExercisesAction, which look up entries by position.
 */
class CareerTrainingAdapter(private val imageLoader: RequestManager,
                            val trainings: ArrayList<Training?> = arrayListOf()) :
        BaseListAdapter<Training?>(trainings) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TrainingViewHolder(parent.inflate(R.layout.list_item_career_training))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrainingViewHolder) {
            // A null entry binds nothing; only a non-null Training fills the row's views.
            trainings[position]?.also {
                with(holder) {
                    imageLoader.loadImage(itemView.findViewById<AppCompatImageView>(R.id.modeImageView),
                            it.sectionImageUrl, roundingRadius = 12)
                    itemView.findViewById<MaterialTextView>(R.id.nameTextView).text =
                            it.name
                    itemView.findViewById<AppCompatImageView>(R.id.levelImageView).updateLevelImage(
                            it.isComplete,
                            it.isUnlock
                    )
                    // Locked trainings are shown slightly faded
                    if (it.isUnlock == 0) {
                        itemView.findViewById<MaterialCardView>(R.id.listItemParent).alpha = 0.9f
                    } else {
                        itemView.findViewById<MaterialCardView>(R.id.listItemParent).alpha = 1f
                    }
                }
            }
        }
    }

    inner class TrainingViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        /**
         * Registered in init, so each holder gets one listener for its lifetime rather than a new
         * one on every bind; it receives this adapter and the holder itself, not a fixed position.
         */
        init {

            itemView.findViewById<MaterialCardView>(R.id.listItemParent)
                    .setOnClickListener(
                            ItemClickListener(
                                    adapter = this@CareerTrainingAdapter,
                                    viewHolder = this@TrainingViewHolder
                            )
                    )
        }
    }
}
