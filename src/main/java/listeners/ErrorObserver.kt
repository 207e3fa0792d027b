package listeners

import androidx.fragment.app.Fragment
import app.util.showSnackbar
import com.cyrelin.app.R

/** A form's field error (a string resource) shown as an error snackbar on the screen's progress layout. */
class ErrorObserver(private val fragment: Fragment) : (Int?) -> Unit {
    override fun invoke(messageRes: Int?) {
        val layout = fragment.view?.findViewById<android.view.View>(R.id.progressLayout) ?: return
        if (messageRes != null) showSnackbar(fragment.context, layout, messageRes = messageRes, isError = true)
    }
}
