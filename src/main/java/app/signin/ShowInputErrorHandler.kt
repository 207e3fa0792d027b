/*
 * Shows a validation message on the sign-in form. The email-or-username message goes on the email
 * field and the password message on the password field, each found through the fragment's cached
 * view lookup. Any other string resource is ignored.
 */
package app.signin

import androidx.appcompat.widget.AppCompatEditText


import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.signin.SignInFragment
import app.util.showError

class ShowInputErrorHandler(private val fragment: SignInFragment) :
    (Int) -> Unit {
    override fun invoke(stringResource: Int) {
        when (stringResource) {
            R.string.error_msg_email_username -> {
                val et = fragment.findCachedViewById(R.id.emailEditText) as AppCompatEditText
                et.showError(stringResource)
            }

            R.string.error_msg_password -> {
                val et = fragment.findCachedViewById(R.id.passwordEditText) as AppCompatEditText
                et.showError(stringResource)
            }
        }
    }
}
