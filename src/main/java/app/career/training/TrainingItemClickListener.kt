package app.career.training

import android.view.View
import app.util.navigate
import com.cyrelin.app.R

/** A career training section's row: an unlocked section opens its exercises' preview. */
class TrainingItemClickListener(
    private val adapter: CareerTrainingAdapter,
    private val viewHolder: CareerTrainingAdapter.TrainingViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val training = adapter.trainings.getOrNull(viewHolder.bindingAdapterPosition) ?: return
        if (training.isUnlock != 1) return
        view.navigate(R.id.action_careerTrainingModule_to_trainingPreviewModule, NavigateToExercisesAction(adapter, viewHolder))
    }
}
