/*
 * Puts the possibly null train mode into an argument bundle under the train-mode key.
 */
package app.dorvavel

import android.os.Bundle
import com.cyrelin.app.ui.common.model.TrainMode

class IndividualModeArgs(private val mode: TrainMode?): (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putParcelable("INTENT_EXTRA_TRAIN_MODES", mode)
    }

}
