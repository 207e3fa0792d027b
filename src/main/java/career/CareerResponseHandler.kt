/*
 * Implements (ApiResult<*>) -> Unit and turns each result into view state on progressLayout:
 * loading indicators, list content, full-screen error or no-network states, or snackbars. The
 * layout, its RecyclerView and adapter are looked up on every call and may all be null, so each
 * step is null-safe and does nothing when the view is gone. Whether a pull-to-refresh was running
 * decides if a failure replaces the screen or only shows a snackbar. Success data that is a List
 * goes to ViewStateRunnable; anything else is treated as a CareerModel.
 */
package career

import recycler.RecyclerUtils
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CareerModel
import com.cyrelin.app.ui.home.train.career.CareerFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.network.ApiResult
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import app.train.showApiError

class CareerResponseHandler(
    private val fragment: CareerFragment,
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val recyclerView = layout?.recyclerView
        val adapter = recyclerView?.adapter as? BaseListAdapter<*>
        // Captured before any branch changes isRefreshing, since several branches reset it; a
        // missing layout counts as not refreshing.
        val wasRefreshing = layout?.swipeRefreshLayout?.isRefreshing ?: false

        when (apiResponse) {
            is ApiResult.Loading -> if (apiResponse.isLoadMore) {
                recyclerView?.let {
                    RecyclerAnimator.animate(
                        1,
                        adapter,
                        it
                    )
                }
                layout?.swipeRefreshLayout?.isEnabled = false
            } else {
                layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                if (!apiResponse.isRefresh) {
                    layout?.showLoading()
                    layout?.swipeRefreshLayout?.isEnabled = false
                }
            }
            is ApiResult.Success -> {
                // Only after a pull-to-refresh, and before the new data is posted below.
                if (wasRefreshing) {
                    recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(
                            1,
                            adapter,
                            it
                        )
                    }
                }

                (apiResponse.data as? List<*>)?.let { data ->
                    recyclerView?.post(
                        ViewStateRunnable(adapter, data, layout, apiResponse,
                            fragment, emptyList())
                    )
                } ?: layout?.let {
                    // Non-list data is applied later on the RecyclerView's queue; fragment serves
                    // both as the retry listener and as the target that holds careerAdapter.
                    it.recyclerView?.post(CareerLoadedTask(adapter, apiResponse, it, fragment, fragment))
                }
                layout?.scrollListener?.reset()
                // With no RecyclerView, nothing above could be posted, so the model is applied
                // here directly; the cast assumes data is a CareerModel.
                if (layout?.recyclerView == null) {
                    apiResponse.data?.let { data ->
                        val model = data as CareerModel
                        fragment.careerAdapter.setItems(model.careers)
                        fragment.requireView().findViewById<MaterialTextView>(R.id.pointsCountTextView).text = (model.careerDashboard.totalPoints ?: 0).toString()
                    }
                    layout?.showContent(emptyList())
                }
                // Re-enables pull-to-refresh that the loading branches turned off.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> if (!wasRefreshing && (adapter?.itemCount ?: 0) <= 0) {
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.let {
                    it.showState(
                        R.drawable.ic_footy_logo,
                        title = it.getString(
                            R.string.server_error_title
                        ),
                        message = apiResponse.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment
                    )
                }
            } else {
                // Stops the spinner and re-enables pull-to-refresh, since the rows stay on screen.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
                recyclerView?.let {
                    RecyclerUtils.reset(
                        1,
                        adapter,
                        it
                    )
                }
                // The snackbar needs both a root view and a context; if either is null, nothing is
                // shown.
                layout?.rootView?.let {
                    layout.context?.let { context ->
                        showSnackbar(
                            context, it,
                            message = apiResponse.errorMessage,
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.Idle -> if (!wasRefreshing && (adapter?.itemCount ?: 0) <= 0) {
                // Idle is shown as a no-network state. Unlike the server error branch, the refresh
                // spinner is not stopped before this screen; wasRefreshing is false here anyway.
                layout?.let {
                    it.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        buttonTextRes = R.string.button_try_again,
                        messageRes = R.string.no_internet_message,
                        listener = fragment,
                        isNetworkError = true,
                    )
                }
            } else {
                // Same recovery as the server error branch: the spinner stops and pull-to-refresh
                // is re-enabled while the rows stay.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
                recyclerView?.let {
                    RecyclerUtils.reset(
                        0,
                        adapter,
                        it
                    )
                }
                layout?.rootView?.let {
                    layout.context?.let { context ->
                        showSnackbar(
                            context,
                            it,
                            messageRes = R.string.no_internet_message,
                            isError = true)
                    }
                }
            }
            is ApiResult.ApiError -> layout?.showApiError(apiResponse, fragment)
            else -> {}
        }
    }
}
