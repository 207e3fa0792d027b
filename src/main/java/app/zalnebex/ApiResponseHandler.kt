/*
 * Turns each ApiResult for the training screen into changes on the fragment's progress layout:
 * loading indicators, list content, a snackbar or a full-screen state. The layout is looked up
 * from the fragment's view on every call. Success data is applied by runnables posted to the
 * RecyclerView. Errors keep a filled list on screen and show a snackbar, while an empty list gets
 * a full-screen state whose button calls back into the fragment.
 */
package app.zalnebex

import android.view.View
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ZalneBexModal
import com.cyrelin.app.ui.home.train.functional.training.ZalneBexFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import recycler.RecyclerUtils
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import app.train.showApiError

class ApiResponseHandler constructor(private val fragment: ZalneBexFragment) :
    (ApiResult<*>) -> Unit {

    override fun invoke(response: ApiResult<*>) {
        // Null once the fragment has no view; every layout access below is null-safe.
        val layout =
            fragment.view?.findViewById<View>(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val flTraining = fragment
        val state = emptyList<Int>()
        var visible = false

        // Null if the list has no adapter or it is not a BaseListAdapter; the error branches then
        // treat the list as empty.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (response) {
            is ApiResult.Loading -> {
                // Paging keeps the content visible and disables pull-to-refresh while the next
                // page loads.
                if (response.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh shows only the swipe spinner; a first load replaces the
                    // screen with the loading view.
                    layout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success -> {
                // Read before the spinner is reset at the end of this branch, so it tells whether
                // this result answers a pull-to-refresh.
                visible = layout?.swipeRefreshLayout?.isRefreshing ?: false

                if (visible) {
                    layout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }
                // A List payload goes to ViewStateRunnable and any other payload goes to
                // EmptyStateUpdater; View.post runs either one on the UI thread after this call
                // returns.
                val items = response.data as? List<*>
                if (items != null) {
                    if (layout != null) {
                        layout.recyclerView?.post(
                            ViewStateRunnable(adapter, items, layout, response, flTraining, state)
                        )
                    }
                } else if (layout != null) {
                    layout.recyclerView?.post(
                        EmptyStateUpdater(
                            adapter = adapter,
                            response = response,
                            layout = layout,
                            retryListener = flTraining,
                            fragment = fragment
                        )
                    )
                }
                layout?.scrollListener?.reset()
                // With no RecyclerView nothing was posted, so the modal's sessions are set and the
                // content is shown here directly.
                if (layout?.recyclerView == null) {
                    (response.data as ZalneBexModal?)?.let {
                        fragment.zalneBexAdapter.setItems(it.zalneBex)
                    }
                    layout?.showContent(state)
                }
                // Undoes the swipe disable from the Loading branch.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                visible = layout?.swipeRefreshLayout?.isRefreshing ?: false

                // Example: a refresh fails while 10 items are shown; 10 > 0, so the list stays and
                // a snackbar carries the error. With 0 items and no refresh running, a full-screen
                // error appears instead.
                if (visible || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    layout?.rootView?.let { view ->
                        layout?.context?.let {
                            showSnackbar(
                                it,
                                view,
                                response.errorMessage,
                                null,
                                true
                            )
                        }
                    }
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false

                    // flTraining is the fragment, which acts as the retry button's click listener.
                    layout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = layout.getString(R.string.server_error_title),
                        message = response.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = flTraining
                    )
                }
            }

            is ApiResult.Idle -> {
                visible = layout?.swipeRefreshLayout?.isRefreshing ?: false

                if (visible || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }

                    layout?.rootView?.let { view ->
                        layout?.context?.let {
                            showSnackbar(
                                it,
                                view,
                                null,
                                R.string.no_internet_message,
                                true
                            )
                        }
                    }
                } else {
                    // This branch is reached only when no refresh is running, so the spinner needs
                    // no reset.
                    layout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = flTraining,
                        isNetworkError = true
                    )
                }
            }
            is ApiResult.ApiError -> layout?.showApiError(response, flTraining)
            else -> {}
        }
    }
}
