/*
 * Fills a navigation Bundle with the adapter's whole training list, the tapped holder's current
 * adapter position and the training type, so the next screen can start from that item.
 */
package app.training.preview

import android.os.Bundle
import kotlin.jvm.internal.Lambda

class NavigationArgsBuilder(
    private val adapter: TrainingPreviewAdapter,
    private val holder: TrainingPreviewAdapter.ViewHolder
) : Lambda<Unit>(1), Function1<Bundle, Unit> {

    override fun invoke(args: Bundle) {
        args.putParcelableArrayList("INTENT_EXTRA_TRAINING_LIST", adapter.trainings)
        args.putInt("INTENT_EXTRA_CURRENT_POSITION", holder.adapterPosition)
        args.putString("INTENT_EXTRA_TYPE", adapter.trainingType)
    }
}
