/*
 * Tells the fragment's view model to fetch the exercises again, passing true.
 */
package app.challenge.exercise

import com.cyrelin.app.ui.home.challenge.create.exercise.ChallengeExerciseFragment

class RefreshExercisesAction(private val fragment: ChallengeExerciseFragment) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            viewModel.fetchExercises(true)
        }
    }
}
