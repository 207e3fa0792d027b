/*
 * Turns each change-password request state into UI on the fragment's progress layout. It shows a
 * spinner while loading, then content plus a snackbar on success or failure. On success with a
 * message, it also leaves the screen through the activity's back press. The layout is looked up on
 * every call, so when the fragment has no view, the layout steps are skipped.
 */
package app.changepassword

import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.profile.editprofile.chnagepassword.ChangePasswordFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ChangePasswordStateHandler(private val fragment: ChangePasswordFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(state: ApiResult<*>) {
        val progressLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (state) {
            is ApiResult.Loading -> progressLayout?.showLoading(emptyList())
            is ApiResult.Success<*> -> {
                // The message snackbar appears only for a SuccessMessage payload, and the next
                // block calls onBackPressed for that same payload but does nothing when it is
                // null.
                val message = state.data as? SuccessMessage
                if (message != null) {
                    progressLayout?.context?.let {
                        showSnackbar(it, progressLayout, message.message, null, false)
                    }
                }
                (state.data as SuccessMessage?)?.let {
                    fragment.requireActivity().onBackPressed()
                }
                progressLayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.context?.let {
                    showSnackbar(it, progressLayout, state.apiErrorMessage, null, true)
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.context?.let {
                    showSnackbar(it, progressLayout, state.errorMessage, null, true)
                }
            }
            is ApiResult.Idle -> {
                // Idle is reported to the user as having no internet connection.
                progressLayout?.showContent(emptyList())
                progressLayout?.context?.let {
                    showSnackbar(it, progressLayout, progressLayout.getString(R.string.no_internet_message), null, true)
                }
            }
            else -> {}
        }
    }
}
