/*
 * Routes each ApiResult for the training screen to updates on the fragment's progress layout:
 * loading indicators, content binding, empty states and error states. View lookups go through safe
 * calls, so a missing view or layout skips those updates. Success binding is posted to the
 * recycler view and runs later on the UI thread rather than inline, while the swipe-refresh state
 * is reset at once. When the list already has items or a refresh is running, errors leave the list
 * on screen and report through a snackbar instead of replacing it.
 */
package learn.training

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.LearnTrainingModal
import com.cyrelin.app.ui.home.train.learn.training.LearnTrainingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import app.train.showApiError

class LearnTrainingResponseHandler(
    private val fragment: LearnTrainingFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(
            R.id.progressLayout
        )
        // Only a BaseListAdapter is used. Any other adapter type becomes null and is treated below
        // as having zero items.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // An isLoadMore of false or null both take the else branch.
                when (apiResponse.isLoadMore) {
                    true -> {
                        // While paging, the list is animated and pull-to-refresh is blocked. The
                        // success and error branches re-enable it.
                        layout?.recyclerView?.let { recyclerView ->
                            RecyclerAnimator.animate(1, adapter, recyclerView)
                        }
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                    else -> {
                        layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                        // The comparison with false is explicit, so a null isRefresh neither shows
                        // the full loading state nor disables swipe. A pull-to-refresh keeps only
                        // its own spinner.
                        if (apiResponse.isRefresh == false) {
                            layout?.showLoading()
                            layout?.swipeRefreshLayout?.isEnabled = false
                        }
                    }
                }
            }
            is ApiResult.Success -> {
                // This is checked before the code below resets isRefreshing, so only a success
                // that ends a pull-to-refresh triggers the adapter refresh.
                if (layout?.swipeRefreshLayout?.isRefreshing == true)
                    layout.recyclerView?.let { recyclerView ->
                        ExerciseAdapterRefresher.refresh(1, adapter, recyclerView)
                    }

                // List payloads go to ViewStateRunnable, and anything else goes to
                // LearnTrainingEmptyStateUpdater. The fragment is passed to the updater twice:
                // once as the retry click listener and once as the fragment itself.
                when (apiResponse.data) {
                    is List<*> -> layout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            apiResponse.data,
                            layout,
                            apiResponse,
                            fragment,
                            emptyList()
                        )
                    )
                    else -> layout?.recyclerView?.post(
                        LearnTrainingEmptyStateUpdater(
                            adapter,
                            apiResponse,
                            layout,
                            fragment,
                            fragment
                        )
                    )
                }
                layout?.scrollListener?.reset()
                // With no recycler view there is nothing to post to, so the training is bound
                // inline. This also runs when layout itself is null, and showContent is then
                // skipped.
                if (layout?.recyclerView == null) {
                    apiResponse.data?.let {
                        val data = it as LearnTrainingModal
                        data.learnTraining?.let { leanTraining ->
                            LearnTrainingFragment.bindTraining(fragment, leanTraining)
                        }
                        fragment.learnTrainingAdapter.setItems(
                            listOf(data.learnTraining)
                        )
                    }
                    layout?.showContent(emptyList())
                }
                // This runs before the posted runnable, so swipe is re-enabled while content
                // binding is still pending.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // Example: when not refreshing and the adapter is null or empty (itemCount 0), a
                // full-screen error with a try-again button is shown. Otherwise the list stays and
                // a snackbar shows errorMessage.
                if (layout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount
                        ?: 0) <= 0
                ) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = layout.getString(R.string.server_error_title),
                        message = apiResponse.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment
                    )
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { recyclerView ->
                        RecyclerUtils.reset(1, adapter, recyclerView)
                    }
                    layout?.rootView?.let { rootView ->
                        layout.context?.let { context ->
                            context.showSnackbar(
                                rootView,
                                message = apiResponse.errorMessage,
                                isError = true
                            )
                        }
                    }
                }
            }
            is ApiResult.Idle -> {
                // Uses the same rule as server errors but shows the no-internet panel. The
                // positional arguments follow showState's parameter order.
                if (layout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount
                        ?: 0) <= 0
                ) {
                    layout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        null,
                        R.string.no_internet_message,
                        null,
                        R.string.button_try_again,
                        fragment,
                        true
                    )
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { recyclerView ->
                        RecyclerUtils.reset(0, adapter, recyclerView)
                    }
                    layout?.rootView?.let { rootView ->
                        layout.context?.let { context ->
                            context.showSnackbar(
                                rootView,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                }
            }
            is ApiResult.ApiError -> layout?.showApiError(apiResponse, fragment)
            else -> {}
        }
    }
}
