/*
 * Turns each network result state into what the progress layout shows: the loading state, the
 * list, a full-screen message or a snackbar. Loading, Success, ServerError and Idle each have a
 * branch, and any other result does nothing. List payloads are handed to ViewStateRunnable and
 * other payloads to ReviewRefreshTask, both posted to the recycler view. Every view access is
 * null-guarded, so a missing layout turns most steps into no-ops.
 */
package app.evaluation.review

import recycler.RecyclerUtils
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaReviewModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.showSnackbar

class LegacyReviewResponseHandler(val fragment: PelveRaRatingsFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val viewState = emptyList<Int>()
        // Null when there is no recycler view or its adapter is not a BaseListAdapter.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>
        if (apiResponse is ApiResult.Loading) {
            // Loading the next page keeps the current rows on screen and turns off pull-to-refresh
            // until Success or Idle turns it back on.
            if (apiResponse.isLoadMore) {
                layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                layout?.swipeRefreshLayout?.isEnabled = false
            } else {
                // A refresh shows only the swipe spinner. A first load, with both flags false,
                // replaces the screen with the loading state.
                layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                if (!apiResponse.isRefresh) {
                    layout?.showLoading()
                    layout?.swipeRefreshLayout?.isEnabled = false
                }
            }
        } else if (apiResponse is ApiResult.Success) {
            // This must be read before the spinner is cleared below, or a pull-to-refresh would go
            // undetected.
            if (layout != null && layout.swipeRefreshLayout?.isRefreshing == true) {
                layout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
            }
            // Any payload that is not a List, including a review model, goes to ReviewRefreshTask
            // instead.
            val list = apiResponse.data as? List<*>
            if (list != null) {
                if (layout != null) {
                    // Posting delays the adapter update until after this call returns.
                    layout.recyclerView?.post(ViewStateRunnable(adapter, list, layout, apiResponse, null, viewState))
                }
            } else if (layout != null) {
                layout.recyclerView?.post(ReviewRefreshTask(adapter, apiResponse, layout))
            }
            layout?.scrollListener?.reset()
            // With no recycler view nothing was posted, so content is shown here straight away.
            if (layout?.recyclerView == null) {
                val data = apiResponse.data
                if (data != null) {
                    // Only the type is checked; the model itself is not used here.
                    data as PelveRaReviewModel
                }
                layout?.showContent(viewState)
            }
            // Runs on every Success path and undoes the disabling done during Loading.
            layout?.swipeRefreshLayout?.let {
                it.isRefreshing = false
                it.isEnabled = true
            }
        } else if (apiResponse is ApiResult.ServerError) {
            layout?.swipeRefreshLayout?.isRefreshing = false
            // A server error always takes over the whole screen, even if rows are already shown.
            layout?.showState(
                iconRes = R.drawable.ic_footy_logo,
                message = apiResponse.errorMessage,
                buttonTextRes = R.string.button_try_again,
                buttonText = null
            )
        } else if (apiResponse is ApiResult.Idle) {
            // Idle is treated as a lost connection. A null adapter counts as zero items. For
            // example, 5 items lead to the snackbar branch, while 0 items and no refresh lead to
            // the full-screen offline state.
            val isRefreshing = layout != null && layout.swipeRefreshLayout?.isRefreshing == true
            if (!isRefreshing && (adapter?.itemCount ?: 0) <= 0) {
                layout?.showState(
                    iconRes = R.drawable.ic_no_internet_24dp,
                    titleRes = R.string.no_internet_title,
                    messageRes = R.string.no_internet_message,
                    buttonTextRes = R.string.button_try_again,
                    buttonText = null,
                    isNetworkError = true
                )
            } else {
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.swipeRefreshLayout?.isEnabled = true
                layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                if (layout != null) {
                    // The snackbar is shown only when the layout has a root view.
                    val rootView = layout.rootView
                    if (rootView != null) {
                        layout.context?.showSnackbar(rootView, messageRes = R.string.no_internet_message, isError = true)
                    }
                }
            }
        }
    }
}
