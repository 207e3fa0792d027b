/*
 * Reacts to each ApiResult from the user search by updating the fragment's progress layout, its
 * swipe-refresh control, its list and the fragment's adapter. The adapter is emptied first for
 * every result except Success, Loading, or an Idle that arrives during a page load or
 * pull-to-refresh. Loading chooses between a load-more step, the pull indicator and the full
 * loading view. Success hands the payload to a runnable posted on the list and then re-enables
 * pulling. ServerError shows an error state, and Idle shows either a no-connection state or a
 * snackbar over the rows that are kept.
 */
package app.challenge.users

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.cyrelin.app.ui.common.model.ChallengeUserModel
import com.cyrelin.app.ui.home.challenge.create.user.SelectUserFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar

class UsersResponseHandler(private val fragment : SelectUserFragment) : Function1<@ParameterName(name = "apiResponse") Any, Unit> {
    override fun invoke(apiResponse: Any){
        // The cast throws ClassCastException for anything that is not an ApiResult, so callers may
        // only pass ApiResult values.
        val response = apiResponse as ApiResult<*>
        val menuLayout: ApiViewStateConstraintLayout? =
            fragment.findViewCached(R.id.progressLayout) as ApiViewStateConstraintLayout?
        // a dropped connection during a next page or a pull keeps the rows shown (a snackbar tells)
        val keepsRows = response is ApiResult.Idle && (fragment.selectUserAdapter.isLoading || menuLayout?.swipeRefreshLayout?.isRefreshing == true)
        // Clearing before the branch means ServerError, an Idle with nothing in progress and any
        // other result start from an empty adapter.
        if (response !is ApiResult.Success<*> && response !is ApiResult.Loading && !keepsRows) {
            fragment.selectUserAdapter.clear()
        }
        // Declared nullable; in the ServerError branch a null here falls back to the layout's
        // server-error title.
        val emptyMessage: String? = fragment.getString(R.string.no_users)
        // This is null when the list is missing or its adapter is not a BaseListAdapter, so the
        // helpers below get null and the Idle check counts 0 items.
        val adapter: BaseListAdapter<ChallengeUser>? = menuLayout?.recyclerView?.adapter as? BaseListAdapter<ChallengeUser>
        when (response) {
            is ApiResult.Loading -> {
                // While the next page loads, pulling is disabled so that a refresh cannot start at
                // the same time.
                if (response.isLoadMore) {
                    menuLayout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    menuLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // Example: isRefresh=true keeps the rows under the pull spinner, while
                    // isRefresh=false swaps in the full loading view and disables pulling.
                    menuLayout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        menuLayout?.showLoading()
                        menuLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success<*> -> {

                // The indicator is read before the end of this branch clears it, so the refresher
                // only runs for a success that ends a pull-to-refresh.
                val cached: Boolean = menuLayout?.swipeRefreshLayout?.isRefreshing == true
                if (cached) {
                    menuLayout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }

                // A raw List goes to ViewStateRunnable and any other payload to ShowUsersRunnable;
                // post runs either one after this handler returns.
                when (val data = response.data) {
                    is List<*> -> {
                        if (menuLayout != null) {
                            menuLayout.recyclerView?.post(ViewStateRunnable(adapter, data, menuLayout, response, null, emptyList()))
                        }
                    }
                    else -> {
                        if (menuLayout != null) {
                            menuLayout.recyclerView?.post(ShowUsersRunnable(adapter, response, menuLayout, emptyMessage, fragment))
                        }
                    }
                }

                menuLayout?.scrollListener?.reset()
                // With no list view, no runnable was posted, so the adapter is filled directly;
                // the cast here needs a ChallengeUserModel or null, and empty data leaves the
                // adapter unchanged.
                if(menuLayout?.recyclerView == null) {
                    (response.data as ChallengeUserModel?)?.data?.let {
                        if (it.isNotEmpty()) {
                            fragment.selectUserAdapter.setItems(it.toMutableList())
                        }
                    }
                    menuLayout?.showContent(emptyList())
                }

                // Pulling is allowed again after every success, undoing the disable set while
                // loading.
                menuLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                // The message is empty and the listener is null, so the state shows only the icon,
                // title and button text.
                menuLayout?.swipeRefreshLayout?.isRefreshing = false
                menuLayout?.showState(
                    iconRes = R.drawable.ic_footy_logo,
                    title = emptyMessage ?: menuLayout.getString(R.string.server_error_title),
                    message = "",
                    buttonTextRes = R.string.button_try_again,
                    listener = null
                )
            }

            is ApiResult.Idle -> {
                val refreshing = menuLayout?.swipeRefreshLayout?.isRefreshing == true
                // Elvis binds tighter than <=, so a missing adapter counts as 0 rows; for example,
                // 0 rows with no pull shows the full state, while 5 rows goes to the snackbar
                // path.
                if (!refreshing&& adapter?.itemCount ?: 0 <= 0) {
                    // Show network error view
                    menuLayout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true
                    )
                } else {
                    menuLayout?.swipeRefreshLayout?.isRefreshing = false
                    menuLayout?.swipeRefreshLayout?.isEnabled = true
                    // The kept rows stay visible; only the pull control and the list helper are
                    // reset.
                    menuLayout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }

                    // If either the root view or the context is null, no snackbar is shown.
                    menuLayout?.rootView?.let { rootView -> menuLayout.context?.let { context -> context.showSnackbar(rootView, messageRes = R.string.no_internet_message) } }
                }
            }
            else -> menuLayout?.showContent(emptyList())
        }
    }
}
