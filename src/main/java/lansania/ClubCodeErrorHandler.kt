package lansania

import androidx.appcompat.widget.AppCompatEditText
import app.util.showError
import com.cyrelin.app.R
import com.cyrelin.app.ui.inapp.ClubDialog

/** Shows a club-code error on the club dialog's code field. */
class ClubCodeErrorHandler(private val dialog: ClubDialog) : (Int) -> Unit {
    override fun invoke(errorRes: Int) {
        dialog.view?.findViewById<AppCompatEditText>(R.id.clubCodeEditText)?.showError(errorRes)
    }
}
