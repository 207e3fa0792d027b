/*
 * Shows a score validation error on the rating screen's score field; only the two score message
 * ids are shown, and any other id is ignored.
 */
package alvozo

import androidx.appcompat.widget.AppCompatEditText
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingRatingFragment
import app.util.showError

class RatingScoreErrorHandler(private val fragment: ProTestingRatingFragment) : (Int) -> Unit {
    override fun invoke(error: Int) {
        with(fragment) {
            when (error) {
                // Both branches pass the received string id itself as the error text.
                R.string.error_msg_score -> findCachedView<AppCompatEditText>(R.id.scoreEditText).showError(
                    error
                )
                R.string.error_msg_valid_score -> findCachedView<AppCompatEditText>(R.id.scoreEditText).showError(
                    error
                )
                else -> {}
            }
        }
    }
}
