/*
 * Maps each forgot-password request result onto ForgotPasswordFragment's progress layout and
 * snackbars. Loading switches the layout to its loading state. Each other handled state restores
 * the content and shows a message, and a success that carries data also navigates back. The layout
 * is found anew on each call, so when the fragment has no view, only the navigation step still
 * runs.
 */
package app.forgotpassword

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.forgotpassword.ForgotPasswordFragment
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar

class ForgotPasswordStateObserver(
    private val fragment: ForgotPasswordFragment
) : Function1<ApiResult<SuccessMessage>, Unit> {

    override fun invoke(state: ApiResult<SuccessMessage>) {
        val progressLayout = fragment.view
            ?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        when (state) {
            is ApiResult.Loading -> progressLayout?.showLoading(emptyList<Int>())
            is ApiResult.Success -> {
                val message = state.data

                if (message != null && progressLayout != null) {
                    progressLayout.context?.showSnackbar(
                        message = message.message,
                        isError = false,
                        view = progressLayout
                    )
                }

                // Back navigation needs only a non-null success payload. Unlike the confirmation
                // snackbar above, it does not depend on progressLayout being found.
                if (state.data != null) {
                    fragment.requireActivity().onBackPressed()
                }

                // showContent runs after onBackPressed, so the layout is restored even while the
                // screen is leaving.
                progressLayout?.showContent(emptyList<Int>())
            }

            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList<Int>())

                if (progressLayout != null) {
                    // ApiError shows its apiErrorMessage here, while ServerError below shows
                    // errorMessage.
                    progressLayout.context?.showSnackbar(
                        message = state.apiErrorMessage,
                        isError = true,
                        view = progressLayout
                    )
                }
            }

            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList<Int>())

                if (progressLayout != null) {
                    progressLayout.context?.showSnackbar(
                        message = state.errorMessage,
                        isError = true,
                        view = progressLayout
                    )
                }
            }

            is ApiResult.Idle -> {
                progressLayout?.showContent(emptyList<Int>())

                if (progressLayout != null) {
                    // Idle is reported to the user as having no internet connection.
                    progressLayout.context?.showSnackbar(
                        message = progressLayout.getString(R.string.no_internet_message),
                        isError = true,
                        view = progressLayout
                    )
                }
            }

            else -> Unit
        }
    }
}
