/*
 * Turns each ApiResult for the alerts screen into feedback on the fragment's progressLayout: a
 * loading state, a snackbar, then content again. A success carrying a SuccessMessage also asks
 * alertsViewModel to reload notifications, passing along the adapter's shouldRefresh() answer.
 */
package alerts

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.alerts.AlertsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult

class AlertsStateHandler(private val fragment: AlertsFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // The layout is looked up again on every call. It is null when the fragment has no view;
        // every UI step below is then skipped, but the reload still runs.
        val view = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        when (apiResponse) {
            is ApiResult.Loading -> {
                view?.showLoading(emptyList())
            }

            is ApiResult.Success<*> -> {

                if(apiResponse.data is SuccessMessage) {
                    view?.let { layout ->
                        layout.context?.showSnackbar(
                            layout,
                            message = apiResponse.data.message,
                            isError = false
                        )
                    }
                }

                // Refresh
                (apiResponse.data as SuccessMessage?)?.let {
                    // Runs only for a non-null SuccessMessage payload; a null payload skips the
                    // reload.
                    fragment.alertsViewModel.loadNotifications(
                        fragment.alertsAdapter.shouldRefresh()
                    )
                }

                view?.showContent(emptyList())
            }

            is ApiResult.ServerError -> {
                // Error branches first leave the loading state, then show an error snackbar;
                // ServerError supplies its own errorMessage text.
                view?.showContent(emptyList())
                view?.let { layout ->
                    layout.context?.showSnackbar(
                        layout,
                        message = apiResponse.errorMessage,
                        isError = true
                    )
                }
            }

            is ApiResult.ApiError -> {
                view?.showContent(emptyList())
                // No message is passed here, so the text is whatever showSnackbar uses by default.
                view?.let { layout ->
                    layout.context?.showSnackbar(
                        layout,
                        isError = true
                    )
                }
            }

            is ApiResult.Idle -> {
                view?.showContent(emptyList())
                // Idle is shown to the user as a missing connection, using the no_internet_message
                // string.
                view?.let { layout ->
                    layout.context?.showSnackbar(
                        layout,
                        message = layout.getString(R.string.no_internet_message),
                        isError = true
                    )
                }
            }

            else -> {}
        }
    }
}
