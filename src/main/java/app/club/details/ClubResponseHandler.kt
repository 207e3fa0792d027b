/*
 * Maps each ApiResult from a club sessions load onto the fragment's progress layout. Loading tells
 * load-more, pull-to-refresh and first load apart. Success posts a list update to the recycler
 * view, then re-enables swipe refresh. ServerError and Idle show a snackbar when items are already
 * listed or a pull is running, and a full-screen state otherwise. The layout is looked up on every
 * call, so view updates turn into no-ops once the fragment's view is gone.
 */
package app.club.details

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ClubModel
import com.cyrelin.app.ui.home.resource.club.details.ClubDetailsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable

class ClubResponseHandler(val fragment: ClubDetailsFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val layout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val emptyMessage = fragment.getString(R.string.msg_session_not_found)
        val emptyItems = emptyList<Nothing>()
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>
        // Captured before the branches run, because the Success and error branches clear
        // isRefreshing.
        val isPullToRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
        when (apiResponse) {
            is ApiResult.Loading -> {
                // Paging keeps the current rows and disables swipe refresh, so a pull cannot start
                // while a page loads.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // For a non-paging load the spinner follows isRefresh, and only a first load
                    // swaps the list for the full loading view.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success -> {
                if (isPullToRefresh)
                    layout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }

                val list = apiResponse.data
                // A List payload goes to the shared ViewStateRunnable, which gets no empty
                // message. Any other payload is handled as a ClubModel by ClubListUpdater. Posting
                // defers the update until after this call, including the swipe-refresh reset
                // below.
                if (list != null && list is List<*>) {
                    layout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter, list, layout, apiResponse, null, emptyItems
                        )
                    )
                } else {
                    layout?.recyclerView?.post(
                        ClubListUpdater(
                            adapter,
                            apiResponse,
                            layout,
                            emptyMessage,
                            fragment
                        )
                    )
                }

                layout?.scrollListener?.reset()

                // Without a recycler view nothing can be posted, so the club adapter is updated
                // directly. This branch also runs when layout itself is null, and then data must
                // be a ClubModel for the cast to succeed.
                if (layout?.recyclerView == null) {
                    if (list != null) {
                        val topicModel = list as ClubModel
                        fragment.clubAdapter.clear()
                        if (topicModel.data.isNullOrEmpty().not())
                            fragment.clubAdapter.setItems(topicModel.data?.toMutableList()!!)
                    }
                    layout?.showContent(emptyItems)
                }

                // Undoes the disabling done by the load-more and first-load Loading paths.
                layout?.swipeRefreshLayout?.let {
                    it.isRefreshing = false
                    it.isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                // Keeps existing rows on screen and reports the error in a snackbar. For example,
                // a failed page load while 20 sessions are shown gives a snackbar, not the error
                // panel.
                if (isPullToRefresh || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    layout?.rootView?.let { view ->
                        layout?.context?.let { context ->
                            showSnackbar(
                                context = context,
                                view = view,
                                message = apiResponse.errorMessage,
                                isError = true
                            )
                        }
                    }
                } else {
                    // Nothing is listed, so the whole layout switches to the server error state
                    // with a retry button.
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.showState(
                        R.drawable.ic_footy_logo,
                        title = layout.getString(R.string.server_error_title),
                        message = emptyMessage ?: apiResponse.errorMessage,
                        buttonTextRes = R.string.button_try_again
                    )
                }
            }

            is ApiResult.Idle -> {
                // Same split as ServerError, but Idle is reported as a lost connection.
                if (isPullToRefresh || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    layout?.rootView?.let { view ->
                        layout?.context?.let { context ->
                            showSnackbar(
                                context = context,
                                view = view,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                } else {
                    layout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        isNetworkError = true
                    )
                }
            }

            else -> {}
        }
    }
}
