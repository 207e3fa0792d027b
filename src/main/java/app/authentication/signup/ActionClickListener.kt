package app.authentication.signup

import android.view.View
import app.util.navigate
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.signup.SignUpFragment

/** Click actions of the sign-up screens; [kind] 0: a link in the agreement text opens that agreement (slug in the tag); 8: supporters -> requests. */
class ActionClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as SignUpFragment).navigate(R.id.action_signUpFragment_to_agreementActivity, SlugBundleBuilder(view))
            // the supporters screen's requests row: the pending support requests
            8 -> (target as androidx.fragment.app.Fragment).navigate(R.id.action_supportingMainFragment_to_supportersRequestFragment)
        }
    }
}
