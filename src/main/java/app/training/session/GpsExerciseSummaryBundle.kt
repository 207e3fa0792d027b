/*
 * Fills a navigation Bundle with the summary of a GPS distance exercise. The exercise title and
 * distance come from fragment.exercise, the elapsed seconds and pace from the fragment's live
 * values, and the section, type and program ids from the fragment's arguments. Unlike
 * GpsExerciseCompleteBundle it sets no info text or sub title, and its title is the exercise
 * title.
 */
package app.training.session

import android.os.Bundle
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.title
import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment
import app.util.formatTime
import app.util.orZero

class GpsExerciseSummaryBundle(val fragment: GPSDistanceExerciseFragment) :
    (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString(
            "INTENT_EXTRA_EXERCISE_TYPE",
            fragment.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", "")
        )
        bundle.putString("INTENT_EXTRA_TITLE", fragment.exercise?.title)
        bundle.putString("INTENT_EXTRA_DURATION", fragment.elapsedSeconds.toString())
        // This is the exercise's own distance string, not the measured totalDistance, although the
        // pace below is still derived from totalDistance.
        bundle.putString("INTENT_EXTRA_DISTANCE", fragment.exercise?.distance)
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
