/*
 * Maps each ApiResult of the alerts request onto the fragment's progress layout: Loading toggles
 * the loading state or the pull-to-refresh spinner, Success hands the payload to a runnable posted
 * on the recycler view, and server or connectivity failures show either a full-screen state or a
 * snackbar. The layout and adapter are looked up again from the fragment's current view on every
 * call, so with no view each step falls through its safe calls. The swipe-refresh isRefreshing
 * flag is the shared state: Loading sets it, and the later branches read it to tell a refresh from
 * a first load before clearing it.
 */
package alerts

import recycler.ExerciseAdapterRefresher
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.NotificationModel
import com.cyrelin.app.ui.home.alerts.AlertsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.ui.filter.EmptyHolder
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import org.greenrobot.eventbus.EventBus
import recycler.RecyclerUtils
import app.util.ViewStateRunnable

/**
 * Implements the function type, so an instance can be passed wherever an (ApiResult<*>) -> Unit
 * callback is expected.
 */
class AlertsApiResponseHandler(private val fragment: AlertsFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {

        val view = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val errorEmptyMessage = fragment.getString(R.string.no_notifications)
        // The safe cast leaves adapter null for any other adapter type, and the error branches
        // then count it as zero items.
        val adapter = view?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // While a further page loads, swipe is disabled so a pull-to-refresh cannot start
                // alongside it.
                if (apiResponse.isLoadMore) {
                    view?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A refresh keeps the current list under the spinner; only a first load swaps
                    // in the loading state.
                    view?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        view?.showLoading()
                        view?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success<*> -> {
                val isRefresh = view?.swipeRefreshLayout?.isRefreshing == true

                if (isRefresh) {
                    view?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }

                // A List payload goes to ViewStateRunnable and any other payload to
                // LoadAlertsRunnable; posting runs either one on the recycler view's message queue
                // rather than inside this call.
                val list = apiResponse.data as? List<*>
                if (list != null) {
                    view?.let { layout ->
                        layout.recyclerView?.post(
                            ViewStateRunnable(
                                adapter,
                                list,
                                layout,
                                apiResponse,
                                null,
                                emptyList()
                            )
                        )
                    }
                } else {
                    view?.let { layout ->
                        layout.recyclerView?.post(
                            LoadAlertsRunnable(
                                adapter,
                                apiResponse,
                                layout,
                                errorEmptyMessage,
                                fragment
                            )
                        )
                    }
                }

                view?.scrollListener?.reset()

                // With no recycler view nothing was posted above, so the model's items are set on
                // the fragment's adapter here; a null or empty list leaves that adapter unchanged,
                // while EmptyHolder is posted either way.
                if (view?.recyclerView == null) {
                    (apiResponse.data as NotificationModel?)?.let { model ->
                        val items = model.data
                        if (!items.isNullOrEmpty()) {
                            fragment.alertsAdapter.setItems(items.toList())
                        }
                        EventBus.getDefault().post(EmptyHolder)
                    }
                    view?.showContent(emptyList())
                }

                // Undoes the disabling done by Loading, whatever the payload was.
                view?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            // Server error
            is ApiResult.ServerError -> {
                val refreshing = view?.swipeRefreshLayout?.isRefreshing == true

                // Example: a first load that fails with 0 items shows the error screen, while a
                // failed refresh or a list of 3 items keeps the list and shows a snackbar.
                if (!refreshing && (adapter?.itemCount ?: 0) <= 0) {
                    view?.swipeRefreshLayout?.isRefreshing = false

                    view?.showState(
                        R.drawable.ic_footy_logo,
                        title = errorEmptyMessage
                            ?: view.getString(R.string.server_error_title),
                        message = "",
                        buttonTextRes = R.string.button_try_again,
                        listener = null
                    )
                } else {
                    view?.swipeRefreshLayout?.apply {
                        isRefreshing = false
                        isEnabled = true
                    }

                    view?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }

                    // The snackbar carries the server's own error message.
                    view?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.showSnackbar(
                                rootView,
                                message = apiResponse.errorMessage,
                                isError = true
                            )
                        }
                    }
                }
            }

            // No Internet
            is ApiResult.Idle -> {
                val refreshing = view?.swipeRefreshLayout?.isRefreshing == true

                // Same rule as the server error case, but with the no-internet resources and a
                // string resource for the snackbar.
                if (!refreshing && (adapter?.itemCount ?: 0) <= 0) {
                    view?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        null,
                        R.string.no_internet_message,
                        null,
                        R.string.button_try_again,
                        listener = null,
                        true
                    )
                } else {
                    view?.swipeRefreshLayout?.apply {
                        isRefreshing = false
                        isEnabled = true
                    }
                    view?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    view?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.showSnackbar(
                                rootView,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
