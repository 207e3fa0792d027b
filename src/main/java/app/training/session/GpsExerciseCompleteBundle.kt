/*
 * Fills a navigation Bundle with the results of a finished GPS distance exercise. It reads the
 * live elapsed seconds, covered distance and exercise from the fragment, the section points from
 * the completion response, and the section, type and program ids from the fragment's own
 * arguments. Because the class is a (Bundle) -> Unit, an instance can be passed to any API that
 * takes a Bundle-filling function. invoke must run while the fragment still has arguments, since
 * requireArguments throws otherwise.
 */
package app.training.session

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.title
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment
import app.util.formatTime
import app.util.orZero

class GpsExerciseCompleteBundle(val fragment: GPSDistanceExerciseFragment, val data: AlvoZoCompleteModel) :
    (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("INTENT_EXTRA_TITLE", fragment.getString(R.string.label_good_job))
        // Points come from the first entry of the response list; a null or empty list yields 0, so
        // the message still formats.
        val sectionPoint = data.data?.getOrNull(0)?.sectionPoints ?: 0
        bundle.putString(
            "INTENT_EXTRA_INFO",
            fragment.getString(R.string.label_training_complete_message, sectionPoint)
        )
        bundle.putString(
            "INTENT_EXTRA_EXERCISE_TYPE",
            fragment.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", "")
        )
        bundle.putString("INTENT_EXTRA_SUB_TITLE", fragment.exercise?.title)
        bundle.putString("INTENT_EXTRA_DURATION", fragment.elapsedSeconds.toString())
        // Two decimal places, e.g. a totalDistance of 3.456 gives "3.46" in the default locale's
        // number format.
        val km = String.format("%02.02f", fragment.totalDistance)
        bundle.putString("INTENT_EXTRA_DISTANCE", km)
        // Pace is computed from the same elapsed seconds and measured distance written above, and
        // toLong drops any fraction before the value is formatted as time.
        bundle.putString(
            "INTENT_EXTRA_AVERAGE",
            fragment.computeAveragePace(
                fragment.elapsedSeconds,
                fragment.totalDistance
            ).toLong().formatTime()
        )
        bundle.putInt(
            "INTENT_EXTRA_SECTION_ID",
            fragment.requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
        )
        bundle.putString(
            "INTENT_EXTRA_TYPE",
            fragment.requireArguments().getString("INTENT_EXTRA_TYPE", "")
        )
        bundle.putInt(
            "INTENT_EXTRA_EXERCISE_ID",
            (fragment.exercise?.id).orZero()
        )
        bundle.putInt(
            "INTENT_EXTRA_USER_PROGRAM_ID",
            fragment.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
        )
    }

}
