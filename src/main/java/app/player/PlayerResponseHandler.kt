/*
 * Applies each ApiResult from a player program load to the fragment's progress layout. Loading
 * shows a load-more footer, the pull-to-refresh spinner or a full-screen loader. Success passes
 * the data to a posted runnable, then stops pull-to-refresh and turns it back on. ServerError and
 * Idle show a snackbar when rows exist or a refresh was running, and a full-screen state
 * otherwise; ApiError always shows a full-screen state. The layout is looked up on every call and
 * may be null, and each layout step is then skipped.
 */
package app.player

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerProgramModel
import com.cyrelin.app.ui.home.resource.player.PlayerFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

internal class PlayerResponseHandler(val fragment: PlayerFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // In Success, a null layout also makes the recycler check below true, so the adapter is
        // still updated directly.
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val emptyItems = emptyList<Nothing>()
        // Only a BaseListAdapter is kept; any other adapter becomes null, and every helper below
        // receives that null.
        val adapter: BaseListAdapter<*>? = layout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (apiResponse) {
            is ApiResult.Loading -> {
                // case of infinite scrolling loading progress
                if (apiResponse.isLoadMore) {
                    // Swipe refresh switched off here comes back on in Success, or in an error
                    // branch only when rows exist or a refresh was running.
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    // when swipe refresh is enabled it always show at the top of list
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // pull to refresh loading indicator
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    // shows progress when user visit this landing page and no want to show
                    // pull to refresh indicator
                    if (!apiResponse.isRefresh) {
                        // On a first-page load, swipe is switched off so a pull gesture cannot
                        // start while the full-screen loader is up.
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success<*> -> {
                // This is read before the spinner is cleared below, so it still tells whether this
                // success answers a pull-to-refresh.
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
                if (isRefresh) {
                    layout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }
                (apiResponse.data as? List<*>)?.let { records ->
                    if (layout != null) {
                        // Posting defers the update to the recycler's message queue. List data
                        // goes to ViewStateRunnable; non-list or null data goes to
                        // PlayerListRefresher in the run branch.
                        layout.recyclerView?.post(
                            ViewStateRunnable(adapter, records, layout, apiResponse, null, emptyItems)
                        )
                    }
                } ?: kotlin.run {
                    if (layout != null) {
                        layout.recyclerView?.post(PlayerListRefresher(adapter, apiResponse, layout, fragment))
                    }
                }

                layout?.scrollListener?.reset()

                // when you want to check for only non list data
                if (layout?.recyclerView == null) {
                    // With no recycler, the model's programs go straight to the fragment's
                    // adapter, an empty or null collection is skipped, and the content is shown.
                    apiResponse.data?.let {
                        (it as PlayerProgramModel).getResourceProgram?.data?.takeUnless { str ->
                            str.isNullOrEmpty()
                        }?.also { recordsLst ->
                            fragment.playerProgramAdapter.setItems(recordsLst.toList())
                        }
                    }
                    layout?.showContent(emptyItems)
                }
                layout?.swipeRefreshLayout?.let {
                    // Stops the spinner and undoes the swipe disable set during Loading.
                    it.isRefreshing = false
                    it.isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                // Example: an error with 3 rows on screen, or during a refresh of an empty list,
                // keeps the list and shows a snackbar; a first load with 0 rows and no refresh
                // shows the full-screen error instead.
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
                // when first page shows no data and error occurs show it as a full screen error
                if (isRefresh || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    (layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) })
                    val view = layout?.rootView
                    val context = layout?.context
                    if (view != null && context != null) {
                        showSnackbar(context, view, message =
                            apiResponse.errorMessage, isError = true)
                    }
                } else {
                    // Only the spinner is stopped, and swipe keeps whatever enabled state Loading
                    // set.
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.apply {
                        showState(
                            iconRes = R.drawable.ic_footy_logo,
                            title = getString(R.string.server_error_title),
                            message = apiResponse.errorMessage,
                            buttonTextRes = R.string.button_try_again
                        )
                    }
                }
            }

            is ApiResult.Idle -> {
                // Idle is treated as a lost connection. It uses the same rows-or-refresh rule as
                // ServerError, but resets the recycler with 0.
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
                if (isRefresh || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    val view = layout?.rootView
                    val context = layout?.context
                    if (view != null && context != null) {
                        showSnackbar(
                            context,
                            view,
                            messageRes = R.string.no_internet_message,
                            isError = true
                        )
                    }
                } else {
                    layout?.apply {
                        showState(
                            iconRes = R.drawable.ic_no_internet_24dp,
                            titleRes = R.string.no_internet_title,
                            messageRes = R.string.no_internet_message,
                            buttonTextRes = R.string.button_try_again,
                            isNetworkError = true
                        )
                    }
                }
            }
            is ApiResult.ApiError -> layout?.showState(R.drawable.ic_footy_logo, message = apiResponse.apiErrorMessage, buttonTextRes = R.string.button_try_again)
            else -> Unit
        }
    }
}
