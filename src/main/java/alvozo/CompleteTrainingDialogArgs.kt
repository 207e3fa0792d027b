/*
 * Fills the argument bundle for the completion dialog opened after a training-type exercise is
 * rated. Labels and ids are copied from the rating fragment's own arguments, points and rating
 * come from the model's first entry, and the score is read from the score field, so the fragment's
 * view must still exist when this runs.
 */
package alvozo

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingRatingFragment
import app.util.textValue

class CompleteTrainingDialogArgs(
    private val fragment: ProTestingRatingFragment,
    private val model: AlvoZoCompleteModel
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        with(fragment) {
            bundle.putString("INTENT_EXTRA_TITLE", fragment.getString(R.string.label_win_congrats))
            // Points come from the first entry; a null or empty list, or null points, format the
            // message with 0.
            bundle.putString(
                "INTENT_EXTRA_INFO",
                fragment.getString(
                    R.string.label_training_complete_message,
                    model.data?.getOrNull(index = 0)?.sectionPoints ?: 0
                )
            )
            bundle.putString(
                "INTENT_EXTRA_EXERCISE_TYPE",
                requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")
            )
            bundle.putString(
                "INTENT_EXTRA_TYPE",
                requireArguments().getString("INTENT_EXTRA_TYPE")
            )
            // The incoming title is passed on as the subtitle, since the title key above already
            // holds the congratulation label.
            bundle.putString(
                "INTENT_EXTRA_SUB_TITLE",
                requireArguments().getString("INTENT_EXTRA_TITLE")
            )
            bundle.putString(
                "INTENT_EXTRA_DURATION",
                requireArguments().getString("INTENT_EXTRA_DURATION")
            )
            bundle.putInt(
                "INTENT_EXTRA_RATING",
                model.data?.getOrNull(index = 0)?.sectionRating ?: 0
            )
            // The score is the raw text typed into the field, not a value from the model.
            bundle.putString(
                "INTENT_EXTRA_SCORE",
                findCachedView<AppCompatEditText>(R.id.scoreEditText).textValue()
            )
            // getInt returns 0 for an absent key, so any missing id reaches the dialog as 0.
            bundle.putInt(
                "INTENT_EXTRA_EXERCISE_ID",
                requireArguments().getInt("INTENT_EXTRA_EXERCISE_ID")
            )
            bundle.putInt(
                "INTENT_EXTRA_SECTION_ID",
                requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
            )
            bundle.putInt(
                "INTENT_EXTRA_USER_PROGRAM_ID",
                requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
            )
        }
    }

}
