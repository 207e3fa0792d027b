/*
 * Renders each state of the sign-up request on SignUpFragment's progress layout, showing loading
 * for Loading and restoring content for the other handled states. A successful SignUpModel
 * navigates either to the in-app purchase screen with the plans bundle or to profile completion,
 * and then finishes the hosting activity. ApiError, ServerError and Idle each show an error
 * snackbar.
 */
package app.authentication.signup

import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.signup.SignUpFragment
import com.cyrelin.app.ui.common.model.SignUpModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import kotlinx.android.synthetic.main.fragment_sign_up.*
import app.util.getString
import app.util.showSnackbar
import app.util.navigate
import app.network.ApiResult

class SignUpResponseObserver(private val fragment: SignUpFragment) :
    (ApiResult<Any>) -> Unit {
    override fun invoke(result: ApiResult<Any>) {
        // progressLayout may be null, so every use below is null-safe.
        val layout = fragment.progressLayout
        when (result) {
            is ApiResult.Loading -> layout?.showLoading()
            is ApiResult.Success -> {
                val data = result.data
                if (data is SuccessMessage) {
                    val message = data.message
                    layout?.let { view ->
                        view.context?.let { showSnackbar(it, view, message, isError = false) }
                    }
                }

                if (data != null) {
                    val model: SignUpModel = data as SignUpModel
                    // When isPlayerPay is 1, the user goes to the in-app screen and
                    // PlansBundleBuilder fills the arguments; any other value leads to profile
                    // completion.
                    if (model.signUpData.isPlayerPay == 1)
                        fragment.navigate(
                            R.id.action_signUpFragment_to_inAppActivity,
                            PlansBundleBuilder(model)
                        )
                    else fragment.navigate(R.id.action_signUpFragment_to_completeProfileActivity)
                    // Finishing the hosting activity removes the sign-up screen, so Back does not
                    // return to it.
                    fragment.requireActivity().finish()
                }
                layout?.showContent()
            }
            is ApiResult.ApiError -> {
                layout?.showContent()
                layout?.let { view ->
                    view.context?.let { showSnackbar(it, view, result.apiErrorMessage, isError = true) }
                }
            }

            is ApiResult.ServerError -> {
                layout?.showContent()
                layout?.let { view ->
                    view.context?.let { showSnackbar(it, view, result.errorMessage, isError = true) }
                }
            }
            is ApiResult.Idle -> {
                // Idle is shown to the user as a missing internet connection.
                layout?.showContent()
                layout?.let { view ->
                    view.context?.let {
                        showSnackbar(it, view, view.getString(R.string.no_internet_message), isError = true)
                    }
                }
            }
            else -> Unit
        }
    }
}
