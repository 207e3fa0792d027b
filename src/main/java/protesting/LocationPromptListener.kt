package protesting

import alvozo.ExerciseNavigationArgs
import android.content.DialogInterface
import app.util.navigate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingPreviewFragment

/** The location prompt's "OK" before a timed GPS exercise: opens the exercise. */
class LocationPromptListener(
    private val exercise: AlvoZo?,
    private val fragment: ProTestingPreviewFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.navigate(
            R.id.action_proTestingPreviewFragment_to_gPSTimeExerciseFragment,
            ExerciseNavigationArgs(exercise, fragment)
        )
    }
}
