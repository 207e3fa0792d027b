/*
 * Renders list-loading results for the manual exercise screen on the fragment's progress layout,
 * and handles first loads, pull-to-refresh and load-more pages differently. Successful data is
 * applied later by posting a runnable to the RecyclerView: ViewStateRunnable for list payloads,
 * ManualExerciseListUpdater otherwise. When the layout has no RecyclerView, the data goes directly
 * to ManualExerciseListObserver. Errors keep the existing list and show a snackbar when items are
 * shown or a refresh is running. Otherwise the screen is replaced with an error state that has a
 * try-again button.
 */
package app.training.session

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoModel
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull

class ManualExerciseStateObserver(val fragment: ManualExerciseFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        val progressLayout =
            fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val nestedScrollView = listOf(R.id.nestedScrollView)
        // A missing or differently typed adapter gives null, which the error branches count as
        // zero items.
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (response) {
            is ApiResult.Loading -> {
                // Load-more keeps the current content visible; it only animates the list and
                // disables pull-to-refresh until the page arrives.
                if (response.isLoadMore) {
                    progressLayout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh keeps the list and shows the spinner; only a fresh load
                    // replaces the screen with the full loading view.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success -> {
                // Read before the swipe layout is reset at the end of this branch, otherwise a
                // running refresh could never be detected here.
                val wasRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                if (wasRefreshing) {
                    progressLayout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }

                // Posting defers the update until the RecyclerView handles its message queue; when
                // recyclerView is null nothing is posted and the fallback below applies the data.
                when (response.data) {
                    is List<*> -> progressLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            response.data,
                            progressLayout,
                            response,
                            fragment,
                            nestedScrollView
                        )
                    )

                    else -> progressLayout?.recyclerView?.post(
                        ManualExerciseListUpdater(
                            adapter, response, progressLayout, fragment, nestedScrollView, fragment
                        )
                    )
                }

                progressLayout?.scrollListener?.reset()

                // Without a RecyclerView the payload must be an AlvoZoModel, whose data goes to
                // ManualExerciseListObserver through ifNotNull before the scroll content is shown.
                if (progressLayout?.recyclerView == null) {
                    response.data?.let {
                        (it as AlvoZoModel).data.ifNotNull(ManualExerciseListObserver(fragment))
                    }
                    progressLayout?.showContent(nestedScrollView)
                }

                // Whatever the payload, the spinner stops and pull-to-refresh is enabled again,
                // undoing what loading disabled.
                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                // For example, an adapter holding 3 items keeps them on screen with an error
                // snackbar, while a null or empty adapter outside a refresh gets the full error
                // state.
                if (isRefreshing || (adapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    progressLayout?.rootView?.let { view ->
                        progressLayout?.context?.let { ctx ->
                            ctx.showSnackbar(view, response.errorMessage, isError = true)
                        }
                    }
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    // Full-screen server error with the response message and a try-again button,
                    // with the fragment passed along.
                    progressLayout?.showState(
                        R.drawable.ic_footy_logo,
                        null,
                        progressLayout.getString(R.string.server_error_title),
                        null,
                        response.errorMessage,
                        R.string.button_try_again,
                        fragment
                    )
                }
            }

            is ApiResult.Idle -> {
                val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                // Same split as for server errors: existing items or a running refresh get a
                // no-internet snackbar, otherwise the no-internet state is shown with
                // isNetworkError set.
                if (isRefreshing || (adapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    progressLayout?.rootView?.let { view ->
                        progressLayout?.context?.let { ctx ->
                            ctx.showSnackbar(
                                view,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                } else {
                    progressLayout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        null,
                        R.string.no_internet_message,
                        null,
                        R.string.button_try_again,
                        fragment,
                        isNetworkError = true
                    )
                }
            }

            else -> {}
        }
    }
}
