/*
 * Reacts to each ApiResult emitted for the featured sessions screen by updating the fragment's
 * progress layout. Loading toggles the spinner, the full loading state and the list animations.
 * Success posts a runnable to the list to install the data. Server errors and Idle (treated as no
 * connection) show a snackbar while rows are on screen or a refresh is running, and otherwise show
 * a full-screen state whose retry button goes to the fragment. Views are looked up on each call,
 * and every step is null-safe, so a missing layout makes the call do nothing.
 */
package obrinix

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.cyrelin.app.ui.common.model.FeaturedSessionModel
import com.cyrelin.app.ui.home.pro.session.featured.schedual.ProObriNixFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import viewstate.ViewStateRunner

internal class FeaturedSessionsResponseHandler(
    val fragment: ProObriNixFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {

        // Looked up on every invocation; it is null when the fragment has no such view, and then
        // the branches below do nothing.
        val progressLayout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val title = fragment.getString(R.string.error_msg_no_featured_title)
        val message = fragment.getString(R.string.error_msg_no_featured_message)

        // The safe cast yields null for any other adapter type. The element type is not checked
        // because generics are erased at runtime.
        val ADAPTER: BaseListAdapter<FeaturedSession>? = progressLayout?.recyclerView?.adapter as? BaseListAdapter<FeaturedSession>

        when (apiResponse) {
            is ApiResult.Loading -> {
                when {
                    // Paging loads animate the list and disable pull-to-refresh, so a refresh
                    // gesture cannot start over the page load.
                    apiResponse.isLoadMore -> {
                        progressLayout?.recyclerView?.let { RecyclerAnimator.animate(1, ADAPTER, it) }
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                    else -> {
                        // A refresh shows only the swipe spinner. A first load instead shows the
                        // full loading state with pull-to-refresh disabled.
                        progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                        if (!apiResponse.isRefresh) {
                            progressLayout?.showLoading()
                            progressLayout?.swipeRefreshLayout?.isEnabled = false
                        }
                    }
                }
            }
            is ApiResult.Success -> {
                // Read before the spinner is cleared further down, so it still reflects whether
                // this success ends a refresh.
                val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                when  {
                    isRefreshing -> progressLayout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, ADAPTER, it) }
                }
                // The safe cast checks only that the data is a List. Non-list data, including a
                // FeaturedSessionModel, goes to FeaturedSessionsUpdater. Both runnables are
                // posted, so they run after this method has cleared the swipe state.
                when (val data = (apiResponse.data as? List<FeaturedSession>)) {
                    null -> progressLayout?.recyclerView?.post(
                        FeaturedSessionsUpdater(
                            adapter = ADAPTER,
                            apiResponse = apiResponse, viewGroup = progressLayout, title = title, message = message, retryListener = fragment, fragment = fragment
                        )
                    )
                    else -> progressLayout?.recyclerView?.post(
                        ViewStateRunner(
                            adapter = ADAPTER,
                            items = data,
                            viewGroup = progressLayout,
                            apiResponse = apiResponse,
                            listener = fragment,
                            viewState = emptyList()
                        )
                    )
                }

                // Resets the paging scroll listener so the next page is counted from the new data.
                progressLayout?.scrollListener?.reset()

                // Without a list to post to, the fragment's adapter is filled directly.
                if(progressLayout?.recyclerView == null) {
                    (apiResponse.data as FeaturedSessionModel?)?.also {

                        // The adapter is cleared first, so a model whose data is null leaves the
                        // list empty instead of holding stale rows.
                        fragment.proFeatheredScheduleAdapter.clear()
                        it.data?.let { it1 -> fragment.proFeatheredScheduleAdapter.setItems(it1) }
                    }
                    progressLayout?.showContent(emptyList())
                }

                // Undoes the loading state: the spinner stops and pull-to-refresh is enabled
                // again.
                progressLayout?.swipeRefreshLayout?.apply {
                    this.isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                when {
                    // Rows on screen or a running refresh keep the current content and report the
                    // error in a snackbar. For example, zero rows and no refresh lead to the
                    // full-screen state instead.
                    progressLayout?.swipeRefreshLayout?.isRefreshing == true || (ADAPTER?.itemCount ?: 0) > 0 -> {
                        progressLayout?.swipeRefreshLayout?.isRefreshing = false
                        progressLayout?.swipeRefreshLayout?.isEnabled = true
                        progressLayout?.recyclerView?.let { RecyclerUtils.reset(1, ADAPTER, it) }
                        progressLayout?.rootView?.let {
                            progressLayout.context?.showSnackbar(
                                it, apiResponse.errorMessage, null, isError = true
                            )
                        }
                    }
                    else -> {
                        progressLayout?.swipeRefreshLayout?.isRefreshing = false
                        progressLayout?.showState(
                            iconRes = R.drawable.ic_footy_logo,
                            title = title ?: progressLayout.getString(R.string.server_error_title),
                            message = message ?: apiResponse.errorMessage,
                            buttonTextRes = R.string.button_try_again,
                            listener = fragment,
                        )
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is handled like a lost connection, with the same split as server errors
                // between a snackbar over existing content and a full no-internet state.
                when {
                    progressLayout?.swipeRefreshLayout?.isRefreshing == true || (ADAPTER?.itemCount ?: 0) > 0 -> {
                        progressLayout?.swipeRefreshLayout?.isRefreshing = false
                        progressLayout?.swipeRefreshLayout?.isEnabled = true
                        progressLayout?.recyclerView?.let { RecyclerUtils.reset(0, ADAPTER, it) }
                        progressLayout?.rootView?.let {
                            progressLayout.context?.showSnackbar(
                                it, null, R.string.no_internet_message, isError = true
                            )
                        }
                    }
                    else -> {
                        progressLayout?.showState(
                            iconRes = R.drawable.ic_no_internet_24dp,
                            titleRes = R.string.no_internet_title,
                            messageRes = R.string.no_internet_message,
                            isNetworkError = true,
                            buttonTextRes = R.string.button_try_again,
                            listener = fragment,
                        )
                    }
                }
            }
            else -> {
                // ignore
            }
        }
    }
}
