package notification

import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TrainingNotificationModel
import com.cyrelin.app.ui.profile.editprofile.TrainingNotificationFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** The schedule read from the server fills the list; failures show the error with a retry. */
class TrainingNotificationsObserver(private val fragment: TrainingNotificationFragment) :
    (ApiResult<TrainingNotificationModel>?) -> Unit {
    override fun invoke(result: ApiResult<TrainingNotificationModel>?) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout) ?: return
        val retry = android.view.View.OnClickListener { fragment.viewModel.getTrainingNotifications() }
        when (result) {
            is ApiResult.Loading -> layout.showLoading()
            is ApiResult.Success -> {
                fragment.trainingNotificationAdapter.clear()
                fragment.trainingNotificationAdapter.setItems(result.data?.data.orEmpty())
                layout.showContent()
            }
            is ApiResult.Idle -> layout.showState(R.drawable.ic_no_internet_24dp, R.string.no_internet_title,
                messageRes = R.string.no_internet_message, buttonTextRes = R.string.button_try_again, listener = retry,
                isNetworkError = true)
            is ApiResult.ApiError -> layout.showState(message = result.apiErrorMessage,
                buttonTextRes = R.string.button_try_again, listener = retry)
            is ApiResult.ServerError -> layout.showState(message = result.errorMessage,
                buttonTextRes = R.string.button_try_again, listener = retry)
            is ApiResult.UnauthorizedAccess -> {
                layout.showContent()
                showSnackbar(fragment.context, layout, result.errorMessage, isError = true)
            }
            else -> layout.showContent()
        }
    }
}
