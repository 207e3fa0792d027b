/*
 * Fills the arguments bundle for the completion screen of a GPS time exercise. It adds a title and
 * a points message, copies values from the fragment's own arguments, and adds the exercise's
 * subtitle, duration, distance, pace and id.
 */
package app.training.session

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.home.pro.program.session.type.GPSTimeExerciseFragment
import app.util.formatTime
import app.util.orZero

class TimeExerciseCompleteBundleInitializer(
    private val fragment: GPSTimeExerciseFragment,
    private val model: AlvoZoCompleteModel
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("INTENT_EXTRA_TITLE", fragment.getString(R.string.label_good_job))
        // Points come from the first data entry and default to 0 when data is null or empty.
        bundle.putString(
            "INTENT_EXTRA_INFO",
            fragment.getString(R.string.label_training_complete_message, model.data?.getOrNull(0)?.sectionPoints ?: 0)
        )
        // requireArguments throws when the fragment has no arguments; missing string keys fall
        // back to an empty string and missing int keys to 0.
        bundle.putString("INTENT_EXTRA_EXERCISE_TYPE", fragment.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", ""))
        bundle.putString("INTENT_EXTRA_SUB_TITLE", fragment.exercise?.subTitle)
        bundle.putString("INTENT_EXTRA_DURATION", fragment.exercise?.duration?.toString())
        // Two decimal places, so 1234.5 becomes 1234.50.
        bundle.putString("INTENT_EXTRA_DISTANCE", String.format("%02.02f", fragment.distanceMeters))
        // The pace is converted to a whole Long before it is formatted.
        bundle.putString("INTENT_EXTRA_AVERAGE", (fragment.calculatePace(fragment.elapsedSeconds, fragment.distanceMeters).toLong()).formatTime())
        bundle.putInt("INTENT_EXTRA_SECTION_ID", fragment.requireArguments().getInt("INTENT_EXTRA_SECTION_ID"))
        bundle.putInt("INTENT_EXTRA_USER_PROGRAM_ID", fragment.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID"))
        bundle.putString("INTENT_EXTRA_TYPE", fragment.requireArguments().getString("INTENT_EXTRA_TYPE", ""))
        // A null exercise or id is stored as 0.
        bundle.putInt("INTENT_EXTRA_EXERCISE_ID", fragment.exercise?.exerciseId.orZero())
    }
}
