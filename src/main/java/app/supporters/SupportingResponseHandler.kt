/*
 * Drives the supporters screen from each list response. Loading either animates load-more or
 * starts the refresh spinner or full loading state, and disables swipe-refresh where needed.
 * Success posts the result to the recycler view's queue, as a ViewStateRunnable for list data or
 * an ApplyResultRunnable otherwise, or applies it inline when there is no recycler view; it then
 * re-enables swipe. A server error clears the list and shows a retry state. A lost connection
 * shows a full no-internet state on an empty list, or a snackbar over existing rows.
 */
package app.supporters

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.util.ifNotNull
import app.util.orZero
import app.util.showSnackbar
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SupporterUserModel
import com.cyrelin.app.ui.profile.supporters.SupportingMainFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.ViewStateRunnable
import kotlin.jvm.internal.Lambda

class SupportingResponseHandler(val fragment: SupporterListFragment) : Lambda<Unit>(1), Function1<ApiResult<*>, Unit> {
    override fun invoke(apiResponse: ApiResult<*>) {
        // Clear the list before showing the error view.
        if (apiResponse is ApiResult.ServerError) {
            fragment.supporterAdapter.clear()
        }

        val progressLayout = fragment.findProgressLayout(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        if (apiResponse is ApiResult.Loading) {
            // Load-more keeps the current rows on screen and disables swipe-refresh until the
            // Success branch, or Idle with rows present, re-enables it.
            if (apiResponse.isLoadMore) {
                progressLayout?.recyclerView?.let { recyclerView ->
                    RecyclerAnimator.animate(1, adapter, recyclerView)
                }
                progressLayout?.swipeRefreshLayout?.isEnabled = false
            } else {
                // A user refresh only shows the spinner, while a plain load replaces the screen
                // with the loading state and disables swipe.
                progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                if (!apiResponse.isRefresh) {
                    progressLayout?.showLoading()
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                }
            }
        } else if (apiResponse is ApiResult.Success) {
            // Read before the flag is cleared at the end of this branch, so it tells whether this
            // success answers a swipe refresh.
            val hasRefreshed = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
            if (hasRefreshed) {
                progressLayout?.recyclerView?.let { recyclerView ->
                    ExerciseAdapterRefresher.refresh(1, adapter, recyclerView)
                }
            }
            // List data goes to the shared runnable, anything else is handled as a [SupporterUserModel].
            val supportRequests = apiResponse.data as? List<*>
            if (supportRequests != null) {
                // The posted runnable runs later on the main thread, after the rest of this
                // branch, including the spinner reset below, has already run.
                progressLayout?.recyclerView?.post(ViewStateRunnable(
                        adapter, supportRequests,
                        progressLayout, apiResponse, fragment, emptyList())
                )
            } else {
                progressLayout?.recyclerView?.post(
                        ApplyResultRunnable(
                            adapter, apiResponse,
                            progressLayout, fragment, fragment)
                )

            }

            progressLayout?.scrollListener?.reset()

            // With no recycler view nothing was posted, so the model is applied inline here with
            // the same steps as ApplyResultRunnable, minus the empty-state check.
            if (progressLayout?.recyclerView == null) {
                apiResponse.data?.let {
                    val data = it as SupporterUserModel
                    if (fragment.viewModel.page == 1){
                        fragment.supporterAdapter.clear()
                    }
                    data.data.ifNotNull(SupportingListUpdater(fragment))
                    if(data.totalSupportRequest.orZero() > 0){
                        val parent = fragment.parentFragment
                        if(parent is SupportingMainFragment){
                            parent.showRequestsBadge(data.totalSupportRequest.orZero())
                        }
                    }
                }
                progressLayout?.showContent(emptyList())
            }

            // Ends any refresh spinner and re-enables the swipe that Loading may have disabled.
            progressLayout?.swipeRefreshLayout?.let {
                it.isRefreshing = false
        it.isEnabled = true
            }
        } else if (apiResponse is ApiResult.ServerError) {
            progressLayout?.swipeRefreshLayout?.isRefreshing = false
            // The fragment receives the retry click, which is handled in its onClick.
            progressLayout?.showState(
                R.drawable.ic_footy_logo,
                    message = apiResponse.errorMessage,
                    buttonTextRes = R.string.button_try_again,
                listener = fragment
            )
        } else if (apiResponse is ApiResult.Idle) {
            val hasRefreshed = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
            // For example, an offline result with no spinner and 0 rows (or a null adapter) shows
            // the full no-internet state. With 5 rows, or during a swipe refresh, the rows stay
            // and a snackbar appears instead.
            if (!hasRefreshed && (adapter?.itemCount ?: 0) <= 0 ) {
                progressLayout?.showState(
                    R.drawable.ic_no_internet_24dp,
                    R.string.no_internet_title,
                    messageRes = R.string.no_internet_message,
                    buttonTextRes = R.string.button_try_again,
                    listener = fragment,
                    isNetworkError = true
                )
            } else {
                // Re-enables swipe, which a previous Loading may have disabled.
                progressLayout?.swipeRefreshLayout?.isRefreshing = false
                progressLayout?.swipeRefreshLayout?.isEnabled = true
                progressLayout?.recyclerView?.let {
                    RecyclerUtils.reset(
                        0,
                        adapter,
                        it
                    )
                }
                progressLayout?.rootView?.let {
                    progressLayout?.context?.let { it1 ->
                        showSnackbar(it1, it,
                            messageRes = R.string.no_internet_message,
                            isError = true
                        )
                    }
                }
            }
        }
    }
}
