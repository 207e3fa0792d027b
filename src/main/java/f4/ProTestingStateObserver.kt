/*
 * Turns each section-loading result into screen state for the pro testing list. The fragment's
 * view is looked up on every call, so the handler holds no state of its own. Loading chooses
 * between a paging animation, the pull-to-refresh spinner or a full loading view. Success posts a
 * runnable that fills the list, or shows an error if the data is not a list. Errors and Idle show
 * a full-screen state only while the list is empty and no refresh is running; otherwise they keep
 * the rows and show a snackbar.
 */
package f4

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.ProTestingModel
import com.cyrelin.app.ui.home.pro.testing.ProTestingFragment
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/**
 * Being a function type, an instance can be passed wherever a (ApiResult<ProTestingModel>) -> Unit
 * observer is expected.
 */
class ProTestingStateObserver(private val fragment: ProTestingFragment) : (ApiResult<ProTestingModel>) -> Unit {
    override fun invoke(apiResponse: ApiResult<ProTestingModel>) {
        // The fragment's view is null outside its view lifecycle, so every later step is null-safe
        // and becomes a no-op then.
        val contentLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val noSectionFoundMsg = fragment.getString(R.string.error_msg_no_section_found)
        val adapter = contentLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // While a further page loads, pull-to-refresh is switched off so that a refresh
                // cannot start at the same time.
                if(apiResponse.isLoadMore) {
                    contentLayout?.recyclerView?.let {
                        RecyclerAnimator.animate(1, adapter, it)
                    }
                    contentLayout?.swipeRefreshLayout?.isEnabled = false
                }else {
                    contentLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    // A plain first load (neither paging nor refreshing) covers the list with the
                    // loading view instead of the swipe spinner.
                    if (!apiResponse.isRefresh) {
                        contentLayout?.showLoading()
                        contentLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                // This must be read before the spinner is cleared further down, because that is
                // the only sign that this result answers a refresh.
                val isRefresh = contentLayout?.swipeRefreshLayout?.isRefreshing == true
                if (isRefresh) {
                    contentLayout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(1, adapter, it)
                    }
                }
                // When data is not a List the cast gives null, and the error runnable is posted
                // instead of the list update.
                val response = apiResponse.data as? List<*>
                if (response != null) {
                    // Posting to the RecyclerView runs the update on its next UI pass rather than
                    // during this callback.
                    contentLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter = adapter,
                            items = response,
                            layout = contentLayout,
                            result = apiResponse,
                            clickListener = fragment,
                            positions = emptyList()
                        )
                    )
                } else {
                    contentLayout?.recyclerView?.post(
                        ErrorUpdateRunnable(
                            adapter = adapter,
                            result = apiResponse,
                            viewStateLayout = contentLayout,
                            noDataFoundMsg = noSectionFoundMsg,
                            context = fragment,
                            fragment = fragment
                        )
                    )
                }
                contentLayout?.scrollListener?.reset()

                // With no RecyclerView in the layout, the items go to the fragment's own adapter,
                // and only when they are not empty.
                if(contentLayout?.recyclerView == null) {
                    apiResponse.data?.data?.takeIf { it.isNotEmpty() }?.let { fragment.proTestingAdapter.setItems(it.toList()) }
                    contentLayout?.showContent(emptyList())
                }
                // Every success ends with the spinner stopped and pull-to-refresh enabled again,
                // whichever branch ran above.
                contentLayout?.swipeRefreshLayout?.let {
                    it.isRefreshing = false
                    it.isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                val isRefresh = contentLayout?.swipeRefreshLayout?.isRefreshing == true
                val itemCount = adapter?.itemCount ?: 0
                // Example: 0 items and no refresh running gives the full-screen error with a retry
                // button; 5 items keeps the rows and shows a snackbar.
                if (!isRefresh && itemCount <= 0) {
                    contentLayout?.swipeRefreshLayout?.isRefreshing = false
                    contentLayout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = getString(contentLayout, R.string.server_error_title),
                        message = noSectionFoundMsg ?: apiResponse.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment
                    )
                } else {
                    contentLayout?.swipeRefreshLayout?.isRefreshing = false
                    contentLayout?.swipeRefreshLayout?.isEnabled = true
                    contentLayout?.recyclerView?.let {
                        RecyclerUtils.reset(1, adapter, it)
                    }

                    contentLayout?.rootView?.let {
                        // The snackbar needs both a root view and a context, so it is skipped when
                        // either is missing.
                        contentLayout?.context?.let { cxt -> showSnackbar(cxt, it, apiResponse.errorMessage, isError = true) }
                    }
                }
            }
            is ApiResult.Idle -> {
                val isRefresh = contentLayout?.swipeRefreshLayout?.isRefreshing == true
                val itemCount = adapter?.itemCount ?: 0
                // Same test as for server errors, but the empty-list state is the no-internet
                // screen, marked as a network error.
                if (!isRefresh && itemCount <= 0) {
                    contentLayout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true
                    )
                } else {
                    contentLayout?.swipeRefreshLayout?.isRefreshing = false
                    contentLayout?.swipeRefreshLayout?.isEnabled = true
                    contentLayout?.recyclerView?.let {
                        RecyclerUtils.reset(0, adapter, it)
                    }
                    contentLayout?.rootView?.let {
                        contentLayout?.context?.let { cxt -> showSnackbar(cxt, it, messageRes = R.string.no_internet_message, isError = true) }
                    }
                }
            }
            else -> {}
        }
    }

}
