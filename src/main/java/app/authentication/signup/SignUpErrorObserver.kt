/*
 * Routes a sign-up validation error string resource to the matching part of SignUpFragment: name,
 * email, username and password errors appear on their edit texts, and the agreement error appears
 * as an error snackbar anchored to the checkbox.
 */
package app.authentication.signup

import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.signup.SignUpFragment
import app.util.showError
import app.util.showSnackbar
import kotlinx.android.synthetic.main.fragment_sign_up.*

class SignUpErrorObserver(private val fragment: SignUpFragment) : (Int?) -> Unit {
    override fun invoke(errorRes: Int?) {
        // Any other value, including null, matches no branch and nothing is shown.
        when (errorRes) {
            R.string.error_msg_name ->
                fragment.nameEditText.showError(errorRes)
            R.string.error_msg_email ->
                fragment.emailEditText.showError(errorRes)
            R.string.error_msg_username ->
                fragment.userNameEditText.showError(errorRes)
            R.string.error_msg_password ->
                fragment.passwordEditText.showError(errorRes)
            // errorRes cannot be null here because it has just matched a resource constant.
            R.string.error_msg_agreement -> errorRes?.let {
                showSnackbar(
                    fragment.requireContext(),
                    fragment.agreementCheckBox,
                    fragment.getString(it),
                    isError = true
                )
            }
        }
    }
}
