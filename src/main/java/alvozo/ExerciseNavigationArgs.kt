package alvozo

import android.os.Bundle
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingPreviewFragment

/** The arguments of a GPS exercise started from the preview: the chosen exercise and the preview's section. */
class ExerciseNavigationArgs(
    private val exercise: AlvoZo?,
    private val fragment: ProTestingPreviewFragment
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putParcelable("INTENT_EXTRA_TRAINING", exercise)
        bundle.putInt("INTENT_EXTRA_EXERCISE_ID", exercise?.id ?: 0)
        bundle.putString("INTENT_EXTRA_TITLE", fragment.requireArguments().getString("INTENT_EXTRA_TITLE"))
        bundle.putInt("INTENT_EXTRA_SECTION_ID", fragment.requireArguments().getInt("INTENT_EXTRA_SECTION_ID"))
        bundle.putString("INTENT_EXTRA_EXERCISE_TYPE", fragment.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", ""))
        bundle.putString("INTENT_EXTRA_TYPE", fragment.requireArguments().getString("INTENT_EXTRA_TYPE", ""))
        bundle.putInt("INTENT_EXTRA_USER_PROGRAM_ID", fragment.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID"))
    }
}
