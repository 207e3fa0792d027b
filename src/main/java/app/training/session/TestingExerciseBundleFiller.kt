/*
 * Builds the summary screen's arguments from a testing exercise. It forwards several of the
 * fragment's own arguments and writes the duration as a string. It also adds the program's
 * exercise list and a rating read from the completion model's first data entry.
 */
package app.training.session

import android.os.Bundle
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.home.pro.program.session.type.TestingExerciseFragment
import java.util.ArrayList
import app.util.toIntOrZero

/**
 * Fills the navigation arguments for going from [TestingExerciseFragment]
 * to the workout summary.
 */
internal class TestingExerciseBundleFiller(
    private val fragment: TestingExerciseFragment,
    private val model: AlvoZoCompleteModel
) : Function1<Bundle, Unit> {

    override fun invoke(args: Bundle) {
        with(args) {
            putString(
                "INTENT_EXTRA_EXERCISE_TYPE",
                fragment.requireArguments()
                    .getString("INTENT_EXTRA_EXERCISE_TYPE", "")
            )
            putString(
                "INTENT_EXTRA_DURATION", fragment.durationSeconds.toString()
            )
            // A null exercise list becomes an empty one, and toCollection copies the elements into
            // a new ArrayList, which is the type putParcelableArrayList takes.
            putParcelableArrayList(
                "INTENT_EXTRA_WEIGHT",
                (fragment.programViewModel.exercises ?: ArrayList<AlvoZo>())
                    .toCollection(ArrayList())
            )
            // Unlike the two type keys, the title has no default, so a missing title is stored as
            // null.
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
            // If data is null or empty, null reaches toIntOrZero. Only the first entry's
            // sectionRating is read.
            putInt(
                "INTENT_EXTRA_RATING",
                model.data?.getOrNull(0)?.sectionRating.toIntOrZero()
            )
        }
    }
}
