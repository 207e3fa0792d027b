package listeners

import android.content.Intent
import androidx.fragment.app.Fragment
import app.network.ApiResult
import com.cyrelin.app.ui.authentication.AuthenticationActivity

/** The end of the session (logged out or account deleted; the view model has cleared the saved login): back on the sign-in landing. */
class SignedOutObserver(private val fragment: Fragment) : (ApiResult<*>?) -> Unit {
    override fun invoke(result: ApiResult<*>?) {
        LoadingObserver(fragment).invoke(result)
        if (result !is ApiResult.Success<*>) return
        fragment.startActivity(Intent(fragment.requireContext(), AuthenticationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        fragment.requireActivity().finish()
    }
}
