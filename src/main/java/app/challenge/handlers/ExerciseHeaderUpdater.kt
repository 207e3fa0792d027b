/*
 * Passes exercise data to the fragment's header adapter. When the view model's currentType is 1,
 * the old items are cleared first; otherwise setItems is called without clearing.
 */
package app.challenge.handlers

import com.cyrelin.app.ui.home.challenge.ChallengeFragment

class ExerciseHeaderUpdater(
    private val fragment: ChallengeFragment,
) : (List<Any?>) -> Unit {
    override fun invoke(data: List<Any?>) {
        fragment.apply {
            if (viewModel.currentType == 1) {
                exerciseChallengeHeaderAdapter.clear()
            }
            exerciseChallengeHeaderAdapter.setItems(data)
        }
    }
}
