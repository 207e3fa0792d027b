/*
 * Routes a validation error, given as a string resource id, to the edit field it concerns. Both
 * the confirm error and the mismatch error land on the confirm field, and unknown ids are ignored.
 */
package app.changepassword

import androidx.appcompat.widget.AppCompatEditText
import com.cyrelin.app.R
import com.cyrelin.app.ui.profile.editprofile.chnagepassword.ChangePasswordFragment
import app.util.showError

class PasswordErrorHandler(private val fragment: ChangePasswordFragment) : (Int) -> Unit {

    override fun invoke(errorCode: Int) {
        when (errorCode) {
            // requireView means this must run only while the fragment's view exists.
            R.string.error_msg_confirm_password -> fragment.requireView().findViewById<AppCompatEditText>(R.id.confirmEditView).showError(errorCode)
            R.string.error_msg_new_passowrd -> fragment.requireView().findViewById<AppCompatEditText>(R.id.passwordEditView).showError(errorCode)
            R.string.error_msg_password_not_match -> fragment.requireView().findViewById<AppCompatEditText>(R.id.confirmEditView).showError(errorCode)
        }
    }
}
