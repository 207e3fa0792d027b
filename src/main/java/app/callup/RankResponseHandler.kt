/*
 * Turns each `ApiResult` from the ranking request into UI state on the fragment's
 * `progressLayout`: the loading spinner, list refresh, content, empty state or error snackbar. On
 * success, the data is applied later by a runnable posted to the RecyclerView. `ViewStateRunnable`
 * receives list payloads, and `RankListUpdater` receives any other payload. Server errors and Idle
 * results keep the existing list and show a snackbar when rows exist or a refresh is running.
 * Otherwise they replace the screen with a full state that has a try-again button, which uses the
 * fragment as its click listener.
 */
package app.callup

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CallUpModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.showSnackbar

class RankResponseHandler(
    val fragment: CallUpFragment
) : Function1<ApiResult<*>, Unit> {

    /**
     * The empty-state texts depend on whether the ranking view model has any filter set, so a
     * filtered search with no hits reads differently from an empty ranking.
     */
    override fun invoke(apiResponse: ApiResult<*>) {
        val noUserFoundTitle: String
        val noUserFoundMessage: String?
        if (fragment.rankingViewModel.hasAnyFilter()) {
            noUserFoundTitle = fragment.getString(R.string.msg_rank_filter_no_user_found_title)
            noUserFoundMessage = fragment.getString(R.string.msg_rank_filter_no_user_found_message)
        } else {
            noUserFoundTitle = fragment.getString(R.string.msg_rank_no_user_found_title)
            noUserFoundMessage = fragment.getString(R.string.msg_rank_no_user_found_message)
        }

        // If the fragment has no view, this is null and every later `?.` call on the layout does
        // nothing.
        val apiViewStateConstraintLayout = fragment.view?.findViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val emptyStateClickListener = fragment.playerViewIds
        val recyclerView = apiViewStateConstraintLayout?.recyclerView
        // A safe cast: an adapter that is not a `BaseListAdapter` becomes null here.
        val baseListAdapter = recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // While more pages load, swipe refresh is disabled so a pull-to-refresh cannot
                // start during pagination.
                if (apiResponse.isLoadMore) {
                    // Handle pagination loading
                    if (recyclerView != null) {
                        RecyclerAnimator.animate(1, baseListAdapter, recyclerView)
                    }
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.setEnabled(false)
                } else {
                    // A full first load, where `isRefresh` is false, swaps the screen to the
                    // loading view and disables swipe; a refresh only shows the spinner.
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.setRefreshing(apiResponse.isRefresh)
                    if (!apiResponse.isRefresh) {
                        if (apiViewStateConstraintLayout != null) {
                            apiViewStateConstraintLayout.showLoading()
                        }
                        apiViewStateConstraintLayout?.swipeRefreshLayout?.setEnabled(false)
                    }
                }
            }
            is ApiResult.Success -> {
                // Read before the spinner is cleared near the end of this branch, so this still
                // reflects a pull-to-refresh that is in progress.
                val isRefresh = apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing == true
                if (isRefresh) {
                    if (recyclerView != null) {
                        ExerciseAdapterRefresher.refresh(1, baseListAdapter, recyclerView)
                    }
                }

                // A `List` payload goes to `ViewStateRunnable`; any other payload, null included,
                // goes to `RankListUpdater`, which casts it to `CallUpModel`. Posting runs the
                // update on the RecyclerView's message queue.
                val userList = apiResponse.data as? List<*>
                if (userList != null) {
                    apiViewStateConstraintLayout?.let {
                        it.recyclerView?.post(
                            ViewStateRunnable(baseListAdapter, userList, it, apiResponse, fragment, emptyStateClickListener)
                        )
                    }
                } else {
                    apiViewStateConstraintLayout?.let {
                        it.recyclerView?.post(
                            RankListUpdater(baseListAdapter, apiResponse, it, noUserFoundTitle, noUserFoundMessage, fragment, emptyStateClickListener, fragment)
                        )
                    }
                }

                // Notify the pagination scroll listener
                apiViewStateConstraintLayout?.scrollListener?.reset()

                // With no RecyclerView the posts above never happen, so the call-up data is
                // applied directly here. This also runs when the layout itself is null.
                if (apiViewStateConstraintLayout?.recyclerView == null) {
                    // Update UI when recycler view is null
                    apiResponse.data?.let {
                        val callUpModel = it as CallUpModel
                        val callUpAdapter = fragment.callUpAdapter
                        callUpAdapter.setItems(callUpModel.substituteData)
                        fragment.updateRankSlots(callUpModel.fields)
                    }
                    apiViewStateConstraintLayout?.showContent(emptyStateClickListener)
                }
                // Both success paths end with the spinner stopped and swipe refresh enabled again.
                apiViewStateConstraintLayout?.swipeRefreshLayout?.setRefreshing(false)
                apiViewStateConstraintLayout?.swipeRefreshLayout?.setEnabled(true)
            }
            is ApiResult.ServerError -> {
                val isRefresh = apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing == true
                // The list is kept when rows already exist or a refresh was running; with 0 rows
                // and no refresh, the full empty state replaces the screen instead.
                if (isRefresh || (baseListAdapter?.itemCount ?: 0) > 0) {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.setRefreshing(false)
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.setEnabled(true)
                    if (recyclerView != null) {
                        RecyclerUtils.reset(1, baseListAdapter, recyclerView)
                    }
                    apiViewStateConstraintLayout?.let {
                        // The snackbar appears only when both the root view and the context are
                        // available.
                        val rootView = it.rootView
                        if (rootView != null) {
                            it.context?.let { context ->
                                showSnackbar(
                                    context, rootView,
                                    apiResponse.errorMessage,
                                    null,
                                    true
                                )
                            }
                        }
                    }
                } else {
                    // This branch stops the spinner but leaves swipe refresh's enabled flag
                    // unchanged.
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.setRefreshing(false)
                    apiViewStateConstraintLayout?.let {
                        it.showState(
                            R.drawable.ic_footy_logo,
                            null,
                            noUserFoundTitle,
                            null,
                            noUserFoundMessage,
                            R.string.button_try_again,
                            fragment,
                            false,
                            null
                        )
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is treated as having no connection: the same keep-the-list test as for
                // server errors decides between a no-internet snackbar and the full no-internet
                // screen.
                val isRefresh = apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing == true
                if (isRefresh || (baseListAdapter?.itemCount ?: 0) > 0) {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.setRefreshing(false)
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.setEnabled(true)
                    if (recyclerView != null) {
                        RecyclerUtils.reset(0, baseListAdapter, recyclerView)
                    }
                    apiViewStateConstraintLayout?.let {
                        val rootView = it.rootView
                        if (rootView != null) {
                            it.context?.let { context ->
                                showSnackbar(
                                    context, rootView,
                                    null, R.string.no_internet_message, true
                                )
                            }
                        }
                    }
                } else {
                    // Reaching this branch means no refresh was running, so the spinner needs no
                    // reset here.
                    apiViewStateConstraintLayout?.let {
                        it.showState(
                            R.drawable.ic_no_internet_24dp,
                            R.string.no_internet_title,
                            null,
                            R.string.no_internet_message,
                            null,
                            R.string.button_try_again,
                            fragment,
                            true,
                            null
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
