/*
 * Serves as an Int callback for string resource ids. Only the score error id is shown, as an error
 * on the fragment's score field; other ids are ignored.
 */
package app.raldavo

import androidx.appcompat.widget.AppCompatEditText
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.train.career.tournament.userscore.TournamentUserScoreFragment
import app.util.showError

class ScoreErrorHandler(private val fragment: TournamentUserScoreFragment) : (Int) -> Unit {
    override fun invoke(message: Int) {
        if (message == R.string.error_msg_score) {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.scoreEditText).showError(message)
        }
    }
}
