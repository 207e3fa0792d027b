/*
 * Fills the completion dialog's arguments with a fixed title and a message built from the session
 * points of the first data entry.
 */
package app.melsanix

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.MelsaNixModel
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixFragment

class TrainingCompleteScoreArgs(
    private val fragment: MelsaNixFragment,
    private val model: MelsaNixModel
) : Function1<Bundle, Unit> {

    override fun invoke(args: Bundle) {
        args.run {
            putString("INTENT_EXTRA_TITLE", fragment.getString(R.string.label_good_job))
            putString(
                "INTENT_EXTRA_INFO",
                fragment.getString(
                    R.string.label_training_complete_message,
                    model.data?.getOrNull(0)?.session_points
                )
            )
        }
    }
}
