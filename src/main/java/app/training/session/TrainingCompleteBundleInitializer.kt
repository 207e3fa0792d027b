/*
 * Fills the completion dialog bundle for a normal exercise with only the title and the points
 * message, taking the points from the first data entry or using 0 when there is none.
 */
package app.training.session

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.home.pro.program.session.type.NormalExerciseFragment

class TrainingCompleteBundleInitializer(
    private val fragment: NormalExerciseFragment,
    private val model: AlvoZoCompleteModel
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString(
            "INTENT_EXTRA_TITLE", fragment.getString(R.string.label_good_job)
        )
        bundle.putString(
            "INTENT_EXTRA_INFO",
            fragment.getString(
                R.string.label_training_complete_message, model.data?.getOrNull(0)?.sectionPoints ?: 0
            )
        )
    }
}
