/*
 * Copies several of the live exercise screen's own arguments into an outgoing Bundle, then adds
 * the elapsed time as a string and the id of the exercise at the view model's current index. The
 * caller supplies the Bundle and reads the keys after invoke returns.
 */
package app.training.session

import android.os.Bundle
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment

/**
 * Fills the navigation arguments for leaving [LiveExerciseFragment],
 * including the id of the current exercise.
 */
internal class LiveExerciseBundleFiller(
    private val fragment: LiveExerciseFragment
) : Function1<Bundle, Unit> {

    override fun invoke(args: Bundle) {
        // getOrNull keeps an out-of-range index from throwing: with 3 exercises and currentIndex
        // 3, the result is null and the id written is 0.
        val current = fragment.exerciseViewModel.exercises
            .getOrNull(fragment.exerciseViewModel.currentIndex)
        val exerciseId = current?.exerciseId ?: 0
        with(args) {
            // Each requireArguments call throws IllegalStateException if the fragment has no
            // arguments Bundle.
            putString(
                "INTENT_EXTRA_EXERCISE_TYPE",
                fragment.requireArguments()
                    .getString("INTENT_EXTRA_EXERCISE_TYPE", "")
            )
            putString(
                "INTENT_EXTRA_DURATION",
                fragment.elapsedSeconds.toString()
            )
            putString(
                "INTENT_EXTRA_TITLE",
                fragment.requireArguments().getString("INTENT_EXTRA_TITLE")
            )
            putInt(
                "INTENT_EXTRA_SECTION_ID",
                fragment.requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
            )
            putString(
                "INTENT_EXTRA_TYPE",
                fragment.requireArguments().getString("INTENT_EXTRA_TYPE", "")
            )
            putInt("INTENT_EXTRA_EXERCISE_ID", exerciseId)
            putInt(
                "INTENT_EXTRA_USER_PROGRAM_ID",
                fragment.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
            )
        }
    }
}
