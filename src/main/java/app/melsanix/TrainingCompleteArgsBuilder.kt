/*
 * Copies the completion dialog's own arguments into a new bundle for the next destination. Missing
 * strings become empty strings and missing ints become 0, which is Bundle's default for getInt.
 * requireArguments is called for every key, so a dialog without arguments throws.
 */
package app.melsanix

import android.os.Bundle
import android.os.Parcelable
import com.cyrelin.app.ui.home.train.melsanix.TrainingCompleteDialog

class TrainingCompleteArgsBuilder(private val dialog: TrainingCompleteDialog) :
    Function1<Bundle, Unit> {

    override fun invoke(args: Bundle) {
        args.run {
            putString("INTENT_EXTRA_EXERCISE_TYPE", dialog.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", ""))
            // The outgoing title is taken from the incoming sub-title key, not from the incoming
            // title key.
            putString("INTENT_EXTRA_TITLE", dialog.requireArguments().getString("INTENT_EXTRA_SUB_TITLE", ""))
            putString("INTENT_EXTRA_DURATION", dialog.requireArguments().getString("INTENT_EXTRA_DURATION", ""))
            putString("INTENT_EXTRA_DISTANCE", dialog.requireArguments().getString("INTENT_EXTRA_DISTANCE", ""))
            putString("INTENT_EXTRA_AVERAGE", dialog.requireArguments().getString("INTENT_EXTRA_AVERAGE", ""))
            putInt("INTENT_EXTRA_SECTION_ID", dialog.requireArguments().getInt("INTENT_EXTRA_SECTION_ID"))
            putString("INTENT_EXTRA_TYPE", dialog.requireArguments().getString("INTENT_EXTRA_TYPE", ""))
            putInt("INTENT_EXTRA_EXERCISE_ID", dialog.requireArguments().getInt("INTENT_EXTRA_EXERCISE_ID"))
            // This list has no default and may be passed on as null when the key is absent.
            putParcelableArrayList("INTENT_EXTRA_WEIGHT", dialog.requireArguments().getParcelableArrayList<Parcelable>("INTENT_EXTRA_WEIGHT"))
            putInt("INTENT_EXTRA_RATING", dialog.requireArguments().getInt("INTENT_EXTRA_RATING"))
            putString("INTENT_EXTRA_SCORE", dialog.requireArguments().getString("INTENT_EXTRA_SCORE", ""))
            putInt("INTENT_EXTRA_USER_PROGRAM_ID", dialog.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID"))
        }
    }
}
