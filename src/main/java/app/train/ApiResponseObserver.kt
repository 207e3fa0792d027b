/*
 * Turns a pair of API results into what the train screen shows: a loading indicator, the refilled
 * sections, a full-screen state with a retry button, or a snackbar over existing items. The second
 * element picks the branch, and the first is read only on success, for the train modes. On
 * success, a list payload goes to ViewStateRunnable and any other payload goes to
 * ProSessionUpdater. Both are posted to the recycler view, so they run after this call returns.
 * With no recycler view, the same section refill runs inline. The fragment is the retry listener
 * for every state screen.
 */
package app.train

import recycler.RecyclerUtils
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProSessionModel
import com.cyrelin.app.ui.common.model.TrainModesModel
import com.cyrelin.app.ui.home.train.TrainFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.observe

internal class ApiResponseObserver(private val fragment: TrainFragment) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        // This cast throws ClassCastException for any value that is not a Pair.
        val apiResponse = t as Pair<*, *>
        val data2 = apiResponse.second as ApiResult<*>
        val apiViewStateConstraintLayout =
            fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val onRetryListener = fragment
        val content2 = emptyList<Nothing>()
        // This is null when there is no adapter or it is not a BaseListAdapter, and the helpers
        // below then receive null.
        val adapter2 = apiViewStateConstraintLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (data2) {
            is ApiResult.Loading -> {
                // Load-more keeps the current content visible and turns off pull-to-refresh, so a
                // refresh cannot start while a page is loading.
                if (data2.isLoadMore) {
                    apiViewStateConstraintLayout?.recyclerView?.let {
                        RecyclerAnimator.animate(1, adapter2, it)
                    }
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // On a first load isRefresh is false, so the spinner stays off and the
                    // full-screen loading view is shown. A pull refresh shows only the spinner
                    // over the current items.
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing = data2.isRefresh
                    if (!data2.isRefresh) {
                        apiViewStateConstraintLayout?.showLoading()
                        apiViewStateConstraintLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                // The adapter is refreshed only when this success ends a pull-to-refresh.
                if (apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing == true) {
                    apiViewStateConstraintLayout.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(1, adapter2, it)
                    }
                }
                // A payload that is not a List is assumed to be a ProSessionModel.
                val list = data2.data as? List<*>
                if (list != null) {
                    apiViewStateConstraintLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter2,
                            list,
                            apiViewStateConstraintLayout,
                            data2,
                            onRetryListener,
                            content2
                        )
                    )
                } else {
                    apiViewStateConstraintLayout?.recyclerView?.post(
                        ProSessionUpdater(
                            adapter2, data2, apiViewStateConstraintLayout,
                            onRetryListener, fragment, apiResponse
                        )
                    )
                }
                // Resets the scroll listener's state after every success.
                apiViewStateConstraintLayout?.scrollListener?.reset()
                // Nothing was posted when the recycler view is null, so the refill is done here. A
                // non-null payload that is not a ProSessionModel throws at the cast.
                if (apiViewStateConstraintLayout?.recyclerView == null) {
                    data2.data?.let {
                        val it = it as ProSessionModel
                        // All three adapters are cleared first, so sections that are absent from
                        // this response do not keep old items.
                        fragment.trainModesAdapter.clear()
                        fragment.proFeaturedSessionAdapter.clear()
                        fragment.proTrainerAdapter.clear()
                        (apiResponse.first as? ApiResult.Success<TrainModesModel>)?.data?.let { it1 ->
                            fragment.trainModesAdapter.setItems(it1.trainModes)
                        }
                        // A null section is skipped, and its views keep whatever state they had.
                        it.featuredSessions?.let(FeaturedSessionsObserver(fragment))
                        it.trainers?.let(TrainersObserver(fragment))
                    }
                    apiViewStateConstraintLayout?.showContent(content2)
                }
                // This runs after every success and undoes the disabling done during loading.
                apiViewStateConstraintLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // When items are already on screen or a refresh is running, they stay visible and
                // a snackbar reports the error. For example, with itemCount 0 and no refresh, the
                // full-screen state is shown instead.
                if (apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing == true || (adapter2?.itemCount
                        ?: 0) > 0
                ) {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing = false
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isEnabled = true
                    apiViewStateConstraintLayout?.recyclerView?.let {
                        RecyclerUtils.reset(1, adapter2, it)
                    }
                    apiViewStateConstraintLayout?.rootView?.let {
                        apiViewStateConstraintLayout.context?.let { context ->
                            showSnackbar(
                                context, it,
                                data2.errorMessage, isError = true
                            )
                        }
                    }
                } else {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing = false
                    apiViewStateConstraintLayout?.showState(
                        R.drawable.ic_footy_logo,
                        title = getString(
                            apiViewStateConstraintLayout,
                            R.string.server_error_title
                        ),
                        message = data2.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = onRetryListener
                    )
                }
            }
            is ApiResult.Idle -> {
                // Idle is handled as a lost connection: the same choice as a server error, but
                // with the no-internet texts and isNetworkError set.
                if (apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing == true || (adapter2?.itemCount
                        ?: 0) > 0
                ) {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.apply {
                        isRefreshing = false
                        isEnabled = true
                    }
                    apiViewStateConstraintLayout?.recyclerView?.let {
                        RecyclerUtils.reset(0, adapter2, it)
                    }
                    apiViewStateConstraintLayout?.rootView?.let {
                        apiViewStateConstraintLayout.context?.let { context ->
                            showSnackbar(
                                context, it,
                                messageRes = R.string.no_internet_message, isError = true
                            )
                        }
                    }
                } else {
                    apiViewStateConstraintLayout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title, messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = onRetryListener, isNetworkError = true
                    )
                }
            }
            is ApiResult.ApiError -> {
                // An API error always replaces the screen with the error state, whatever items are
                // present.
                apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing = false
                apiViewStateConstraintLayout?.showState(
                    R.drawable.ic_footy_logo, title = getString(apiViewStateConstraintLayout, R.string.server_error_title),
                    message = data2.apiErrorMessage, buttonTextRes = R.string.button_try_again, listener = onRetryListener
                )
            }
            else -> {}
        }
    }
}
