/*
 * Turns each ApiResult for the game list into updates on the fragment's cached progress layout,
 * which holds the swipe-refresh control, the recycler view and the loading, content and error
 * states. Loading results start spinners and turn off pull-to-refresh. Success results post a
 * runnable that hands the data to the adapter, then stop the spinner and turn pull-to-refresh back
 * on. Error results show a retry state with the message, and Idle results choose between a
 * snackbar and a full no-internet screen. Because the class is a function type, it can be passed
 * as an observer callback.
 */
package coach.game.list

import recycler.RecyclerUtils
import app.ui.base.BaseListAdapter
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerModel
import com.cyrelin.app.ui.home.resource.coach.game.GameFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.showSnackbar
import app.util.ViewStateRunnable

class GameStateHandler(val fragment: GameFragment) : (ApiResult<*>) -> kotlin.Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // This empty list is passed unchanged to ViewStateRunnable and showContent.
        val viewState = emptyList<Int>()
        // The layout is null when the view is not cached, so every use below goes through a safe
        // call.
        val progressLayout = fragment.getCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val adapter = progressLayout?.recyclerView?.getAdapter() as? BaseListAdapter<*>
        if (apiResponse is ApiResult.Loading) {
            // A load-more keeps the current rows on screen, and pull-to-refresh is turned off so a
            // refresh cannot start while the next page loads.
            if (apiResponse.isLoadMore) {
                progressLayout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                progressLayout?.swipeRefreshLayout?.setEnabled(false)
            } else {
                progressLayout?.swipeRefreshLayout?.setRefreshing(apiResponse.isRefresh)
                val swipeRefresh = apiResponse.isRefresh
                // A first load, with neither refresh nor load-more set, swaps the content for the
                // full loading view.
                if (!swipeRefresh) {
                    progressLayout?.showLoading()
                    progressLayout?.swipeRefreshLayout?.setEnabled(false)
                }
            }
        } else if (apiResponse is ApiResult.Success) {
            // This is read before the spinner is stopped near the end of this branch.
            val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
            if (isRefreshing) {
                progressLayout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
            }
            // Data that is not a List is handed to GameDataLoader instead.
            val dataList = apiResponse.data as? List<*>
            if (dataList != null) {
                progressLayout?.recyclerView?.post(ViewStateRunnable(adapter, dataList, progressLayout, apiResponse, null, viewState))
            } else {
                progressLayout?.recyclerView?.post(GameDataLoader(adapter, apiResponse, progressLayout, fragment))
            }
            progressLayout?.scrollListener?.reset()
            val recyclerView = progressLayout?.recyclerView
            // The cast below needs the data to be a PlayerModel or null; a null or empty player
            // list leaves the adapter as it was, but content is still shown.
            if (recyclerView == null) {
                // Without a recycler view the players go straight into the game adapter.
                val data = apiResponse.data as PlayerModel?
                val players = data?.data
                if (players != null && players.isNotEmpty()) {
                    val playerList = players.toMutableList()
                    fragment.gameAdapter.setItems(playerList)
                }
                progressLayout?.showContent(viewState)
            }
            // Every Success ends by stopping the spinner and turning pull-to-refresh back on.
            val swipeRefresh = progressLayout?.swipeRefreshLayout
            swipeRefresh?.setRefreshing(false)
            swipeRefresh?.setEnabled(true)
        } else if (apiResponse is ApiResult.ServerError) {
            // Errors stop the spinner but leave pull-to-refresh in whatever enabled state it had.
            progressLayout?.swipeRefreshLayout?.setRefreshing(false)
            progressLayout?.let { 
                it.showState(R.drawable.ic_footy_logo, null, null, null, apiResponse.errorMessage, R.string.button_try_again, null, false, null)
            }
        } else if (apiResponse is ApiResult.ApiError) {
            progressLayout?.swipeRefreshLayout?.setRefreshing(false)
            progressLayout?.showState(R.drawable.ic_footy_logo, null, null, null, apiResponse.apiErrorMessage, R.string.button_try_again, null, false, null)
        } else if (apiResponse is ApiResult.Idle) {
            val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
            // Because && binds tighter, this reads isRefreshing || (adapter != null && count > 0).
            if (isRefreshing || adapter != null && adapter.getItemCount() > 0) {
                progressLayout?.swipeRefreshLayout?.setRefreshing(false)
                progressLayout?.swipeRefreshLayout?.setEnabled(true)
                // Rows already on screen stay, and only a snackbar reports the lost connection.
                progressLayout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                val rootView = progressLayout?.getRootView()
                val ctx = progressLayout?.getContext()
                if (rootView != null && ctx != null) {
                    showSnackbar(ctx, rootView, null, R.string.no_internet_message, true)
                }
            } else {
                // With nothing shown and no refresh running, a full-screen no-internet state with
                // a retry button replaces the list.
                progressLayout?.let { 
                    it.showState(R.drawable.ic_no_internet_24dp, R.string.no_internet_title, null, R.string.no_internet_message, null, R.string.button_try_again, null, true, null)
                }
            }
        }
    }
}
