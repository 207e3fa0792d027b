package app.program.session

import android.os.Bundle

/**
 * Fills the navigation arguments with the training list, the position of the holder
 * and the preview type of the adapter.
 *
 * @param adapter is the [TrainingPreviewAdapter] holding the trainings.
 * @param holder is the [TrainingPreviewAdapter]'s [TrainingPreviewAdapter.ViewHolder]
 */
internal class OpenTrainingSessionAction(
    private val adapter: TrainingPreviewAdapter,
    private val holder: TrainingPreviewAdapter.ViewHolder
) : (Bundle) -> Unit {
    override fun invoke(extra: Bundle) {
        extra.apply {
            putParcelableArrayList("INTENT_EXTRA_TRAINING_LIST", adapter.trainings)
            putInt("INTENT_EXTRA_CURRENT_POSITION", holder.adapterPosition)
            putString("INTENT_EXTRA_TYPE", adapter.trainingType)
        }
    }
}
