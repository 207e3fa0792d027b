package notification

import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.profile.editprofile.TrainingNotificationFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** The saved schedule: the server's message, or its error, on the screen. */
class SaveResultObserver(private val fragment: TrainingNotificationFragment) : (ApiResult<SuccessMessage>?) -> Unit {
    override fun invoke(result: ApiResult<SuccessMessage>?) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout) ?: return
        if (result is ApiResult.Loading) return layout.showLoading()
        layout.showContent()
        when (result) {
            is ApiResult.Success -> showSnackbar(fragment.context, layout, result.data?.message)
            is ApiResult.ApiError -> showSnackbar(fragment.context, layout, result.apiErrorMessage, isError = true)
            is ApiResult.ServerError -> showSnackbar(fragment.context, layout, result.errorMessage, isError = true)
            is ApiResult.UnauthorizedAccess -> showSnackbar(fragment.context, layout, result.errorMessage, isError = true)
            is ApiResult.Idle -> showSnackbar(fragment.context, layout, messageRes = R.string.no_internet_message, isError = true)
            else -> {}
        }
    }
}
