/*
 * Maps each ApiResult of the pro-category request onto the fragment's progress layout, its
 * swipe-refresh control and its list. Idle and ServerError keep an existing list and report
 * through a snackbar when something is on screen, and otherwise replace the screen with a full
 * state view. Loading separates load-more, pull-to-refresh and first-load handling. Success posts
 * an update runnable to the recycler view and then re-enables refresh. The layout and adapter are
 * looked up again on every call, and safe calls let the handler run when the fragment has no view.
 */
package app.belroVex

import app.train.showApiError
import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.BelroVexModel
import com.cyrelin.app.ui.home.pro.session.category.ProCategorySessionFragment
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ProCategoryResponseHandler(private val fragment: ProCategorySessionFragment) :
    (Any) -> Unit {

    public override fun invoke(response: Any) {
        // This cast stands as a statement. A value that is not an ApiResult throws
        // ClassCastException, and afterwards response is smart-cast so the when branches can test
        // its subtypes.
        response as ApiResult<Any> // response type checking
        // This is null once the fragment's view is gone. Most later steps then do nothing, but the
        // Success branch still fills the adapter directly.
        val progressLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        // as? yields null for a missing or differently typed adapter, and the item-count checks
        // below then count it as 0.
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (response) {
            is ApiResult.Idle -> {
                // Adapter can have items if the call comes by pulling the list and the loading
                // view is visible. If the adapter has no items, then shows an error view.
                val hasItems = (adapter?.itemCount ?: 0) > 0
                val isRefreshing = (progressLayout?.swipeRefreshLayout?.isRefreshing) == true
                // For example, a failed pull-to-refresh with 5 rows loaded takes the snackbar path
                // and keeps the rows. A first load with 0 rows and no spinner shows the full
                // no-internet state instead.
                if (isRefreshing || hasItems) {
                    // Stopping the spinner and re-enabling the gesture lets the user pull again to
                    // retry.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.run {
                        RecyclerUtils.reset(0, adapter, this)
                    }
                    // The snackbar needs both the root view and the context; if either is missing,
                    // no message is shown.
                    progressLayout?.rootView?.let { rootView ->
                        progressLayout.context?.let { context ->
                            showSnackbar(context, rootView, null, R.string.no_internet_message, true)
                        }
                    }
                } else {
                    // The fragment itself is the listener, so the try-again button calls back into
                    // it.
                    progressLayout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true
                    )
                }
            }
            is ApiResult.Loading -> {
                // Load-more keeps the current list on screen and turns off the pull gesture while
                // the next page loads.
                if (response.isLoadMore) {
                    progressLayout?.recyclerView?.run {
                        RecyclerAnimator.animate(1, adapter, this)
                    }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // For a first load, isRefresh is false, which also clears any leftover spinner
                    // before the loading view takes over. For a refresh, only the spinner shows
                    // and the list stays visible.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        // Hide state view and disable pull to refresh.
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.ServerError -> {
                val hasItems = (adapter?.itemCount ?: 0) > 0
                val isRefreshing = (progressLayout?.swipeRefreshLayout?.isRefreshing) == true
                // This is the same keep-the-list decision as Idle, but the snackbar text comes
                // from response.errorMessage instead of a string resource.
                if (isRefreshing || hasItems) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.run {
                        RecyclerUtils.reset(1, adapter, this)
                    }
                    progressLayout?.rootView?.let { rootView ->
                        progressLayout.context?.let { context ->
                            showSnackbar(context, rootView, response.errorMessage, null, true)
                        }
                    }
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = getString(progressLayout, R.string.server_error_title),
                        message = response.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment
                    )
                }
            }
            is ApiResult.Success<*> -> {
                // The refresh state is tested first, so ExerciseAdapterRefresher runs only for a
                // result that arrives during pull-to-refresh, before any new data is posted.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true) {
                    progressLayout.recyclerView?.run {
                        ExerciseAdapterRefresher.refresh(1, adapter, this)
                    }
                }
                // Find list, from response, if the list is found, show data, otherwise used
                // default runnable.
                val data = response.data as? List<*>
                // A payload that is a bare List goes to ViewStateRunnable. Any other payload goes
                // to ProCategoryUpdateTask, which casts it to BelroVexModel.
                progressLayout?.let { progressLayout ->
                    if (data != null) {
                        // post queues the runnable on the UI thread to run after this handler
                        // returns, so the swipe-refresh reset below happens before the list is
                        // updated.
                        progressLayout.recyclerView?.post(
                            ViewStateRunnable(
                                adapter,
                                data,
                                progressLayout,
                                response,
                                fragment,
                                emptyList<Any>()
                            )
                        )
                    } else {
                        // The fragment is passed twice, once as the retry listener and once as the
                        // screen whose adapter is filled.
                        progressLayout.recyclerView?.post(
                            ProCategoryUpdateTask(
                                adapter,
                                response,
                                progressLayout,
                                fragment, fragment
                            )
                        )
                    }
                    // This runs on every success that has a layout, whichever runnable was posted.
                    progressLayout.scrollListener?.reset()
                }
                // Without a recycler view, the adapter is filled here directly.
                if (progressLayout?.recyclerView == null) {
                    response.data?.let { model ->
                        val categories = model as BelroVexModel
                        // Clearing comes before the check, so null or empty data leaves the
                        // adapter empty. The !! rests on the non-empty check just above.
                        fragment.proCategorySessionAdapter.clear()
                        if (!categories.data.isNullOrEmpty()) {
                            fragment.proCategorySessionAdapter.setItems(
                                categories.data?.toList()!!
                            )
                        }
                    }
                    progressLayout?.showContent(emptyList())
                }
                // This runs synchronously, before either posted runnable, so the refresh gesture
                // is enabled again even before the list changes.
                progressLayout?.swipeRefreshLayout?.run {
                    isRefreshing = false
                    isEnabled = true // enable refresh layout
                }
            }
            is ApiResult.ApiError -> progressLayout?.showApiError(response, fragment)
            else -> Unit
        }
    }
}
