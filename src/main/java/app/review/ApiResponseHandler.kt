/*
 * Applies each ApiResult to the progress layout in the fragment's view, switching the
 * pull-to-refresh control and the visible loading, content, error or offline state. Success work
 * on the list is posted to the recycler view: a list payload goes to ViewStateRunnable and
 * anything else goes to EmptyStateRunnable, so both run after this call has already cleared the
 * refresh state. The layout and adapter are looked up on every call, and most steps use safe calls
 * so a missing layout skips them. Other result types are ignored.
 */
package app.review

import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import recycler.RecyclerUtils
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationReviewModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.showSnackbar

/**
 * Implements the function type so an instance can be handed straight to anything expecting an
 * (ApiResult<*>) -> Unit observer.
 */
class ApiResponseHandler(private val fragment: PlayerEvaluationRatingsFragment) :
    (ApiResult<*>) -> Unit {
    override operator fun invoke(apiResponse: ApiResult<*>) {
        val layout: ApiViewStateConstraintLayout?
        layout = fragment.requireView().findViewById(R.id.progressLayout)

        val emptyItems = emptyList<Any>()
        // Null when there is no layout, no recycler view, no adapter, or an adapter of another
        // type; the helpers below receive that null as is.
        val adapter: BaseListAdapter<*>? = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // Paging keeps the current list on screen and only disables pull-to-refresh, so
                // the user cannot start a refresh while more items load.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false

                } else {
                    // A first load shows the swipe spinner only for a refresh; a plain load shows
                    // the full loading state instead.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success -> {
                // Read before the flag is cleared further down; true means this success answers a
                // pull-to-refresh, so the adapter is refreshed before new data arrives.
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing
                if (isRefresh == true) {
                    layout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }
                // A payload that is not a List, including null, becomes null here and takes the
                // empty-state path.
                val dataList = (apiResponse.data as? List<Any>)
                if (dataList != null)
                    // Posting defers the adapter update to the recycler view's message queue,
                    // after the rest of this branch has run.
                    layout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            dataList,
                            layout,
                            apiResponse,
                            null,
                            emptyItems,
                        )
                    )
                else
                    layout?.recyclerView?.post(
                        EmptyStateRunnable(
                            adapter,
                            apiResponse,
                            layout!!
                        )
                    )
                layout?.scrollListener?.reset()
                // Without a recycler view nothing was posted, so content is shown directly with an
                // empty list.
                if (layout?.recyclerView == null) {
                    val evaluationReviewModel: PlayerEvaluationReviewModel? =
                        apiResponse.data as PlayerEvaluationReviewModel?

                    layout?.showContent(emptyItems)

                }

                // Re-enables the pull-to-refresh that the loading branches turned off.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.showState(
                    iconRes = R.drawable.ic_footy_logo,
                    message = apiResponse.errorMessage,
                    buttonTextRes = R.string.button_try_again,
                    listener = null,
                )
            }

            is ApiResult.Idle -> {
                // Comparing with true turns a missing layout or refresh control into false.
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing == true
                // Example: with no adapter itemCount falls back to 0, and 0 <= 0 picks the
                // full-screen offline state.
                if ((!isRefresh) // not being pulled to refresh
                    && ((adapter?.itemCount ?: 0) <= 0)// check for recyclerview if it has no item
                ) {
                    layout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true,
                    )
                } else {
                    // Items are already shown, so they stay visible; the refresh state is cleared
                    // and a snackbar reports the lost connection.
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    layout?.rootView?.let { rootView ->
                        layout?.context?.let { context ->
                            showSnackbar(
                                context,
                                rootView,
                                null,
                                R.string.no_internet_message,
                                true
                            )
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
