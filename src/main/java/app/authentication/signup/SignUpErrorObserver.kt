package app.authentication.signup

import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.signup.SignUpFragment
import extensions.setErrorRes
import kotlinx.android.synthetic.main.fragment_sign_up.*
import snackbar.showSnackbar

class SignUpErrorObserver(private val fragment: SignUpFragment) : (Int?) -> Unit {
    override fun invoke(errorRes: Int?) {
        when (errorRes) {
            R.string.error_msg_name ->
                setErrorRes(fragment.nameEditText, errorRes)
            R.string.error_msg_email ->
                setErrorRes(fragment.emailEditText, errorRes)
            R.string.error_msg_username ->
                setErrorRes(fragment.userNameEditText, errorRes)
            R.string.error_msg_password ->
                setErrorRes(fragment.passwordEditText, errorRes)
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
