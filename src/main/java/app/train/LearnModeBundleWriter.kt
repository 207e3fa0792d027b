/*
 * Invoking it with a Bundle stores the TrainMode given at construction, or null, as a Parcelable
 * extra.
 */
package app.train

import android.os.Bundle
import com.cyrelin.app.ui.common.model.TrainMode

internal class LearnModeBundleWriter(private val item: TrainMode?) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable("INTENT_EXTRA_TRAIN_MODES", item)
    }
}
