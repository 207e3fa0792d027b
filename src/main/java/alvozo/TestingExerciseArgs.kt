/*
 * Builds the arguments for opening a chosen exercise from the preview screen: the exercise itself
 * plus the type, title and ids copied from the preview fragment's own arguments.
 */
package alvozo

import android.os.Bundle
import app.util.copyIntArgument
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingPreviewFragment

class TestingExerciseArgs(private val exercise: AlvoZo, private val fragment: ProTestingPreviewFragment) :
    (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        with(fragment) {
            bundle.putParcelable("INTENT_EXTRA_PRO_EXERCISE", exercise)
            // This Testing value is overwritten below by the fragment's own type argument, or by
            // an empty string if the fragment has none.
            bundle.putString("INTENT_EXTRA_TYPE", "Testing")
            bundle.putString("INTENT_EXTRA_EXERCISE_TYPE", requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE"))
            copyIntArgument(this, "INTENT_EXTRA_SECTION_ID", bundle, "INTENT_EXTRA_SECTION_ID")
            bundle.putString("INTENT_EXTRA_TYPE", requireArguments().getString("INTENT_EXTRA_TYPE", ""))
            bundle.putString("INTENT_EXTRA_TITLE", requireArguments().getString("INTENT_EXTRA_TITLE", ""))
            copyIntArgument(this, "INTENT_EXTRA_USER_PROGRAM_ID", bundle, "INTENT_EXTRA_USER_PROGRAM_ID")
        }

    }
}
