/*
 * Drives the practice list's progress layout from ApiResult values of the player load. Loading
 * picks between a pagination animation, a pull-to-refresh spinner or a full loading state. Success
 * hands the data to a Runnable posted on the RecyclerView: ViewStateRunnable for a plain List,
 * PlayerListUpdater otherwise. ServerError and Idle show error states or a snackbar. Swipe-refresh
 * is disabled during pagination and first loads, and enabled again after Success or when Idle
 * keeps a shown list.
 */
package app.practice

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerModel
import com.cyrelin.app.ui.home.resource.coach.practice.PracticeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.showSnackbar

class PracticeResponseHandler(
    private val fragment: PracticeFragment
) : Function1<ApiResult<*>, Unit> {
    override fun invoke(it: ApiResult<*>) {
        val layout = fragment.findCachedView<ApiViewStateConstraintLayout>(R.id.progressLayout)
        // Null when there is no RecyclerView or its adapter is not a BaseListAdapter; the helpers
        // below receive that null as is.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (it) {
            is ApiResult.Loading -> {
                // Pagination keeps the list visible and blocks pull-to-refresh until the page
                // arrives.
                if (it.isLoadMore) {
                    layout?.recyclerView?.let { recyclerView -> RecyclerAnimator.animate(1, adapter, recyclerView) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = it.isRefresh
                    // Only a first load replaces the screen with the loading state; a refresh
                    // keeps the current list under the spinner.
                    if (!it.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                // Read before isRefreshing is cleared further down, so the refresher runs only for
                // results of a pull-to-refresh.
                if (layout?.swipeRefreshLayout?.isRefreshing == true)
                    layout.recyclerView?.let { recyclerView -> ExerciseAdapterRefresher.refresh(1, adapter, recyclerView) }
                (it.data as? List<*>)?.let { list ->
                    layout?.let { layout ->
                        layout.recyclerView?.post(ViewStateRunnable(adapter, list, layout, it, null, emptyList()))
                    }
                } ?: run {
                    // Non-list data goes to PlayerListUpdater, which casts it to PlayerModel.
                    // Posting puts the update on the RecyclerView's message queue, so it runs
                    // after this handler returns.
                    layout?.let { layout ->
                        layout.recyclerView?.post(
                          PlayerListUpdater(adapter, it, layout, fragment)
                        )
                    }
                }
                layout?.scrollListener?.reset()
                // Without a RecyclerView nothing was posted, so the items and content are set here
                // directly.
                if (layout?.recyclerView == null) {
                    (it.data as PlayerModel?)?.data?.takeIf { !it.isNullOrEmpty() }?.toList()
                        ?.let {  fragment.practiceAdapter.setItems(it) }

                    layout?.showContent(emptyList())
                }
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // Unlike Idle, a server error uses the full state view with a try-again button,
                // whatever the row count.
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.showState(
                    R.drawable.ic_footy_logo,
                    message = it.errorMessage,
                    buttonTextRes = R.string.button_try_again
                )
            }
            is ApiResult.Idle -> {
                // Example: with 5 rows shown, the list is kept, the spinner stops and a snackbar
                // appears. With 0 rows and no refresh, the full no-internet screen is shown.
                if (layout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { recyclerView -> RecyclerUtils.reset(0, adapter, recyclerView) }
                    layout?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.showSnackbar(rootView, messageRes = R.string.no_internet_message, isError = true)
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
            else -> Unit
        }
    }
}
