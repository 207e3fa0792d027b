/*
 * Advances the MelsaNix exercise list when a true value arrives from the training view model. It
 * marks the current item complete, moves to the next index or to -1 past the end, resets the
 * adapter's timer fields and redraws the list. It then either loads and starts the next exercise
 * or leaves the screen, and always passes false back to the training view model's next.
 */
package app.melsanix

import com.cyrelin.app.ui.home.train.melsanix.MelsaNixFragment

class NextExerciseHandler(private val fragment: MelsaNixFragment) :
    Function1<Boolean, Unit> {

    /**
     * A false value is ignored entirely.
     */
    override fun invoke(isNext: Boolean) {
        if (isNext) {
            // The training view model's index is treated as the source of truth and is copied over
            // before any change.
            fragment.melsaNixViewModel.exerciseIndex = fragment.trainingViewModel.exerciseIndex
            fragment.melsaNixAdapter.items[fragment.melsaNixViewModel.exerciseIndex]?.isComplete =
                1
            // With 5 items, index 3 becomes 4, while index 4 becomes -1, which later leads to the
            // back press.
            if (fragment.melsaNixViewModel.exerciseIndex < fragment.melsaNixAdapter.itemCount - 1) {
                fragment.melsaNixViewModel.exerciseIndex++
                if (fragment.arguments?.getString("INTENT_EXTRA_TYPE") == "tournament_exercises") {
                    // Only tournament exercises unlock the following item here; other types leave
                    // isUnlock as it is.
                    fragment.melsaNixAdapter.items[fragment.melsaNixViewModel.exerciseIndex]?.isUnlock =
                        1
                }
            } else
                fragment.melsaNixViewModel.exerciseIndex = -1
            // A startTime of -1 hides the row timer in TrainingAdapter.bindTimer, so no old
            // progress is drawn on the redrawn rows.
            fragment.melsaNixAdapter.apply {
                startTime = -1
                duration = -1
                notifyDataSetChanged()
            }
            if (fragment.melsaNixViewModel.exerciseIndex >= 0) {
                fragment.melsaNixViewModel.isCompleted = false
                fragment.loadExercise()
                fragment.startExercise()
            } else {
                fragment.activity?.onBackPressed()
            }
            fragment.trainingViewModel.next(false)
        }
    }
}
