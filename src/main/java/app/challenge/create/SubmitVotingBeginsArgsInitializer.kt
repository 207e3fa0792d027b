/*
 * Fills a navigation argument Bundle with two localized strings, a congratulations title under
 * INTENT_EXTRA_TITLE and the voting-begins message under INTENT_EXTRA_INFO, both read through the
 * fragment.
 */
package app.challenge.create

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.challenge.create.SubmitChallengeFragment

class SubmitVotingBeginsArgsInitializer(val fragment: SubmitChallengeFragment) :
    Function1<Bundle, Unit> {

    /**
     * Fragment.getString needs the fragment attached to a context, so this must be invoked while
     * it is attached.
     */
    override fun invoke(args: Bundle) {
            args.putString(
                "INTENT_EXTRA_TITLE", fragment.getString(
                    R.string.label_congratulations
                )
            )
            args.putString(
                "INTENT_EXTRA_INFO",
                fragment.getString(
                    R.string.msg_voting_begins
                )
            )
    }
}
