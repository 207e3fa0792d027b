package app.belroVex

import android.os.Bundle

/**
 * Puts the training list and the clicked item's position into the navigation bundle.
 *
 * @property adapter Supplies the training list.
 * @property holder Supplies the clicked position.
 */
internal class AlvoZoNavigationArgs(
    private val adapter: TrainingPreviewAdapter,
    private val holder: TrainingPreviewAdapter.TrainingPreviewViewHolder
) : (Bundle) -> Unit {

    public override fun invoke(bundle: Bundle) {
        bundle.apply {
            putParcelableArrayList(
                "INTENT_EXTRA_TRAINING_LIST",
                adapter.trainings
            )
            putInt(
                "INTENT_EXTRA_CURRENT_POSITION",
                holder.adapterPosition
            )
        }
    }
}
