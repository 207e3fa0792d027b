/*
 * Fills the arguments bundle for the preview screen as a (Bundle) -> Unit that navigate invokes.
 * It looks up the adapter item at position through the fragment and writes the section's fields.
 * For title, details and equipment it falls back to the item's fields. Section id and exercise
 * type are read from the item's section list at ids.second. Duration, score, summary date and
 * effort come from the first entry of the section's workout summary.
 */
package com.cyrelin.app.ui.home.pro.testing

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Effort
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.common.model.ProTesting
import com.cyrelin.app.ui.common.model.ProTestingSection
import app.util.orZero

class ProTestingPreviewArgs(
    private val section: ProTestingSection?,
    private val fragment: ProTestingFragment,
    private val position: Int,
    private val ids: Pair<Int, Int>
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        with(bundle) {

            val board = fragment.proTestingAdapter.getItem(position)

            putString("INTENT_EXTRA_TITLE", section?.name ?: board?.categoryName)
            putString("INTENT_EXTRA_IMAGE_URL", board?.categoryImageUrl)
            putString("INTENT_EXTRA_DETAILS", section?.details ?: board?.details)
            putString("INTENT_EXTRA_EQUIPMENT", section?.equipment ?: board?.equipment)

            // A missing item, section or id is passed through orZero rather than stored as null.
            putInt(
                "INTENT_EXTRA_SECTION_ID",
                board?.proTestingSections?.get(ids.second)?.id.orZero()
            )

            putString(
                "INTENT_EXTRA_EXERCISE_TYPE",
                board?.proTestingSections?.get(ids.second)?.exerciseType
            )

            putString("INTENT_EXTRA_TYPE", "Testing")

            putString("INTENT_EXTRA_PRIMARY_SKILLS", section?.primarySkill)

            val workOutSummary = section?.workoutSummary?.getOrNull(0)

            // A null summary or duration is stored as the text "null", because toString on a null
            // value returns that string.
            putString(
                "INTENT_EXTRA_DURATION",
                workOutSummary?.duration.toString()
            )

            // Falls back to the section's completion date when the exercise has no summary.
            putString(
                "INTENT_EXTRA_WORK_OUT_SUMMARY",
                workOutSummary?.workoutSumryDate.isNullOrEmpty().let {
                    // An empty summary date counts as missing too. If completeDate is also null,
                    // an empty string is stored.
                    if (it) {
                        section?.completeDate
                    } else {
                        workOutSummary?.workoutSumryDate
                    }
                } ?: ""
            )

            putParcelable(
                "INTENT_EXTRA_EFFORT",
                Effort(
                    id = workOutSummary?.effortId,
                    title = workOutSummary?.effortTitle
                )
            )


            // Like the duration, a missing score is stored as the text "null".
            putString(
                "INTENT_EXTRA_SCORE",
                workOutSummary?.userScore.toString()
            )

            // Every summary entry is passed here, not only the first one. A null list becomes an
            // empty ArrayList.
            putParcelableArrayList(
                "INTENT_EXTRA_WEIGHT",
                (section?.workoutSummary ?: listOf()).toCollection(arrayListOf<AlvoZo>())
            )

        }
    }

}
