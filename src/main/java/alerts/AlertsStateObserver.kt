package alerts

import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TeamResourceModel
import com.cyrelin.app.ui.home.alerts.AlertsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** The team resource an alert points at: loading, then the list again; a failure is shown in a snackbar. */
class AlertsStateObserver(private val fragment: AlertsFragment) : (ApiResult<TeamResourceModel>) -> Unit {
    override fun invoke(result: ApiResult<TeamResourceModel>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout) ?: return
        when (result) {
            is ApiResult.Loading -> layout.showLoading(emptyList())
            is ApiResult.ServerError -> {
                layout.showContent(emptyList())
                layout.context.showSnackbar(layout, message = result.errorMessage, isError = true)
            }
            is ApiResult.Idle -> {
                layout.showContent(emptyList())
                layout.context.showSnackbar(layout, messageRes = R.string.no_internet_message, isError = true)
            }
            else -> layout.showContent(emptyList())
        }
    }
}
