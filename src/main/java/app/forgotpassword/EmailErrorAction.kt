/*
 * Shows an error string id on the fragment's email field, but only when it is the email error id;
 * any other id is ignored.
 */
package app.forgotpassword

import androidx.appcompat.widget.AppCompatEditText
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.forgotpassword.ForgotPasswordFragment
import app.util.showError

class EmailErrorAction(
    private val fragment: ForgotPasswordFragment
) : Function1<Int, Unit> {

    override fun invoke(errorStringId: Int) {
        if (errorStringId == R.string.error_msg_email) {
            (fragment.requireView().findViewById<AppCompatEditText>(R.id.emailEditText))!!.showError(
                errorStringId
            )
        }
    }
}
