/*
 * Fills a navigation bundle with the trainer at the holder's current adapter position and the
 * adapter's pro access flag.
 */
package app.training.sessions

import android.os.Bundle

class TrainerNavigationArgs(
    private val trainerAdapter: TrainerAdapter,
    private val holder: TrainerAdapter.TrainerViewHolder,
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            "INTENT_EXTRA_TRAINER",
            trainerAdapter.trainers[holder.bindingAdapterPosition]
        )
        bundle.putBoolean(
            "INTENT_EXTRA_IS_PRO_ACCESS_LEVEL",
            trainerAdapter.showProAccess
        )
    }
}
