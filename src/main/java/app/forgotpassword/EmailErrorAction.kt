package app.forgotpassword

import androidx.appcompat.widget.AppCompatEditText
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.forgotpassword.ForgotPasswordFragment
import validation.showFieldError

class EmailErrorAction(
    private val fragment: ForgotPasswordFragment
) : Function1<Int, Unit> {

    override fun invoke(errorStringId: Int) {
        if (errorStringId == R.string.error_msg_email) {
            showFieldError(
                fragment.requireView().findViewById<AppCompatEditText>(R.id.emailEditText),
                errorStringId
            )
        }
    }
}
