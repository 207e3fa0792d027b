/*
 * Fills a Bundle with navigation arguments built from a nullable AlvoZo exercise and from the
 * preview fragment's own arguments, and is used as a (Bundle) -> Unit function. The exercise type,
 * section id, type and user program id are copied from the fragment, and every other value comes
 * from the exercise. Invoking it before the fragment has arguments throws, because
 * requireArguments is called.
 */
package com.cyrelin.app.ui.home.pro.testing.exercise.preview

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Effort
import com.cyrelin.app.ui.common.model.AlvoZo
import app.util.orZero

class ExerciseFullArgsBuilder(
    private val exercise: AlvoZo?,
    private val fragment: ProTestingPreviewFragment
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString(
            "INTENT_EXTRA_EXERCISE_TYPE",
            fragment.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")
        )
        bundle.putString("INTENT_EXTRA_TITLE", exercise?.title)
        // A null exercise or a null duration stores a null String. Otherwise the duration is
        // stored as its toString text.
        bundle.putString("INTENT_EXTRA_DURATION", exercise?.duration?.toString())
        bundle.putString("INTENT_EXTRA_DISTANCE", exercise?.distance)
        bundle.putString("INTENT_EXTRA_AVERAGE", exercise?.average)
        // Bundle.getInt returns 0 when the key is absent, so a missing section id is passed on as
        // 0.
        bundle.putInt(
            "INTENT_EXTRA_SECTION_ID",
            fragment.requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
        )
        // Unlike the exercise type above, a missing type is stored as "" rather than null.
        bundle.putString("INTENT_EXTRA_TYPE", fragment.requireArguments().getString("INTENT_EXTRA_TYPE", ""))
        bundle.putInt("INTENT_EXTRA_EXERCISE_ID", exercise?.id.orZero())
        // An empty or null workout summary falls back to summary, then to "". For example, "" with
        // summary "Run" stores "Run".
        bundle.putString(
            "INTENT_EXTRA_WORK_OUT_SUMMARY",
            exercise?.workOutSummary.takeUnless { it.isNullOrEmpty() } ?: exercise?.summary ?: ""
        )
        // An Effort is always written, with a null id and title when the exercise is null.
        bundle.putParcelable(
            "INTENT_EXTRA_EFFORT",
            Effort(
                id = exercise?.effortId,
                title = exercise?.effortTitle
            )
        )
        bundle.putInt(
            "INTENT_EXTRA_USER_PROGRAM_ID",
            fragment.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
        )
    }
}
