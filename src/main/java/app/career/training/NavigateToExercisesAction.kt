/*
 * Fills a navigation Bundle with the clicked training's name and id and a fixed exercises type,
 * reading the holder's adapter position at the moment it is invoked.
 */
package app.career.training

import android.os.Bundle

class NavigateToExercisesAction(
    private val adapter: CareerTrainingAdapter,
    private val holder: CareerTrainingAdapter.TrainingViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("INTENT_EXTRA_NAME", adapter.trainings[holder.adapterPosition]?.name)
        // A null training stores id 0 and a null name rather than leaving the keys out.
        bundle.putInt("INTENT_EXTRA_ID", adapter.trainings[holder.adapterPosition]?.id ?: 0)
        bundle.putString("INTENT_EXTRA_TYPE", "training_exercises")
    }
}
