/*
 * Fills the result bundle handed to the exercise-complete screen, running as a one-argument lambda
 * bound to a LiveExerciseFragment. It copies labels and the exercise type, title, section ID and
 * type from the fragment's own arguments. It adds the elapsed time and the exercises held by the
 * view model, plus the ID of the exercise at the view model's current index.
 */
package app.training.session

import android.os.Bundle

import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment
import kotlin.jvm.internal.Lambda

class LiveExerciseCompleteBundle(val fragment: LiveExerciseFragment) :
    Lambda<Unit>(1), (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("INTENT_EXTRA_TITLE", fragment.getString(R.string.label_good_job))
        bundle.putString(
            "INTENT_EXTRA_INFO",
            fragment.getString(R.string.label_training_complete_message, 0)
        )
        bundle.putString(
            "INTENT_EXTRA_EXERCISE_TYPE",
            fragment.requireArguments()
                .getString("INTENT_EXTRA_EXERCISE_TYPE", "")
        )
        bundle.putString(
            "INTENT_EXTRA_SUB_TITLE",
            fragment.requireArguments().getString("INTENT_EXTRA_TITLE")
        )
        // The elapsed seconds are stored as a string, so the receiver reads this key with
        // getString rather than getInt.
        bundle.putString("INTENT_EXTRA_DURATION", fragment.elapsedSeconds.toString())
        val exerciseWeightList = fragment.exerciseViewModel.exercises ?: ArrayList()
        // The list is copied into a fresh ArrayList, which putParcelableArrayList requires.
        val copy = ArrayList(exerciseWeightList)
        bundle.putParcelableArrayList("INTENT_EXTRA_WEIGHT", copy)
        bundle.putInt(
            "INTENT_EXTRA_SECTION_ID",
            fragment.requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
        )
        bundle.putString(
            "INTENT_EXTRA_TYPE",
            fragment.requireArguments().getString("INTENT_EXTRA_TYPE", "")
        )
        val exercises = fragment.exerciseViewModel.exercises
        val alvoZo =
            exercises.getOrNull(fragment.exerciseViewModel.currentIndex)
        // getOrNull returns null when the current index is out of range, so an index of 3 with
        // three exercises stores exercise ID 0.
        bundle.putInt("INTENT_EXTRA_EXERCISE_ID", alvoZo?.exerciseId ?: 0)
    }
}
