/*
 * Fills the argument Bundle for the challenge completion dialog with a title and an info text,
 * both resolved from the fragment's string resources when invoked.
 */
package app.challenge.create

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment

class ChallengeCompleteBundle(private val fragment: CreateChallengeFragment) :
    (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.apply {
            putString("INTENT_EXTRA_TITLE", fragment.getString(R.string.label_congratulations))
            putString("INTENT_EXTRA_INFO", fragment.getString(R.string.msg_created_private_match))
        }
    }
}
