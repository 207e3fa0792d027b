/*
 * Runs when the program view model signals that the normal exercise should advance. A true value
 * marks the selected exercise complete and moves to the next page, or to -1 after the last one. It
 * then clears the adapter's playback timing and either restarts the timer and playback or leaves
 * the screen; false does nothing.
 */
package app.training.session

import com.cyrelin.app.ui.home.pro.program.session.type.NormalExerciseFragment

class NormalExerciseAdvanceHandler(private val fragment: NormalExerciseFragment) : (Boolean) -> Unit {
    override fun invoke(shouldAdvance: Boolean) {
        if (shouldAdvance) {
            val exerciseViewModel = fragment.getExerciseViewModel()
            exerciseViewModel.currentPage = fragment.getProgramViewModel().selectedIndex
            fragment.normalExerciseAdapter.items[exerciseViewModel.currentPage]?.completed = 1

            // With three items and page 2, 2 is not below 2, so the page becomes -1 and the back
            // press follows.
            if (exerciseViewModel.currentPage < fragment.normalExerciseAdapter.itemCount - 1) {
                exerciseViewModel.currentPage++
            } else {
                exerciseViewModel.currentPage = -1
            }

            fragment.normalExerciseAdapter.apply {
                playStartTime = -1
                elapsedTime = -1
                notifyDataSetChanged()
            }

            if (exerciseViewModel.currentPage >= 0) {
                exerciseViewModel.isPaused = false
                fragment.setupExerciseTimer()
                fragment.restartPlayback()
            } else {
                fragment.activity?.onBackPressed()
            }

            // The event is set back to false once it has been handled.
            fragment.getProgramViewModel().advanceEvent.value = false
        }
    }
}
