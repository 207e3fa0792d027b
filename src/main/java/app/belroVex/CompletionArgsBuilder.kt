/*
 * Fills a navigation argument Bundle with a title and an info message, both taken from the
 * fragment's string resources, under fixed INTENT_EXTRA keys.
 */
package app.belroVex

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.session.category.ProSessionExerciseFragment

class CompletionArgsBuilder(private val fragment: ProSessionExerciseFragment) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putString("INTENT_EXTRA_TITLE", fragment.getString(R.string.label_good_job))
        args.putString(
            "INTENT_EXTRA_INFO",
            fragment.getString(R.string.label_pro_training_complete_message)
        )
    }
}
