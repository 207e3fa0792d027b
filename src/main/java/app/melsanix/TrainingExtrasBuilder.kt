/*
 * Builds the extras for opening the current exercise: the adapter item at the view model's
 * exerciseIndex and the screen's type argument.
 */
package app.melsanix

import android.os.Bundle
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixFragment

class TrainingExtrasBuilder(private val fragment: MelsaNixFragment) :
    Function1<Bundle, Unit> {

    override fun invoke(extras: Bundle) {
        extras.run {
            // Expects exerciseIndex to point at an existing adapter item, so -1 past the end is
            // not a valid value here.
            putParcelable(
                "INTENT_EXTRA_TRAINING",
                fragment.melsaNixAdapter.items[fragment.melsaNixViewModel.exerciseIndex]
            )
            putString(
                "INTENT_EXTRA_TYPE",
                fragment.arguments?.getString("INTENT_EXTRA_TYPE")
            )
        }
    }
}
