/*
 * Reacts to each ApiResult for the team list by driving the fragment's progressLayout: its swipe
 * refresh, recycler view, loading, content and error states. Loading disables swipe refresh, and
 * Success or the Idle fallback re-enables it. Successful list data reaches the recycler through
 * posted runnables. Without a recycler view, a TeamModel goes straight into the fragment's
 * pelveRaAdapter. ApiError is checked after the main dispatch.
 */
package app.pelvera

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TeamModel
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.ifNotNull
import app.util.showSnackbar
import app.util.DebugLog

class TeamApiStateObserver(private val fragment: PelveRaFragment) :
    (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        DebugLog.log(fragment.javaClass.simpleName + " ::: teamApiState")
        // Every view lookup here is null-safe, so a fragment without a view turns most calls in
        // the when into no-ops.
        val progressLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val defaultState = emptyList<Any?>()
        // The safe cast yields null when the recycler has no adapter or one of another type, and
        // the helpers below then receive null.
        val baseListAdapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (apiResponse) {
            is ApiResult.Loading -> {
                apiResponse.apply {
                    // Load-more leaves the content in place and hands the adapter to
                    // RecyclerAnimator. A plain first load, neither load-more nor refresh, swaps
                    // in the full loading view instead.
                    if (isLoadMore) {
                        progressLayout?.recyclerView?.let {
                            RecyclerAnimator.animate(
                                1,
                                baseListAdapter,
                                it
                            )
                        }
                        // Swipe refresh stays disabled until Success or the Idle fallback turns it
                        // back on.
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    } else {
                        progressLayout?.swipeRefreshLayout?.isRefreshing = isRefresh
                        if (!isRefresh) {
                            progressLayout?.showLoading()
                            progressLayout?.swipeRefreshLayout?.isEnabled = false
                        }
                    }
                }
            }
            is ApiResult.Success<*> -> {
                // This is read before the spinner is cleared further down, so it reflects whether
                // this result answers a pull-to-refresh.
                val refresh = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                if (refresh)
                    progressLayout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(
                            1,
                            baseListAdapter,
                            it
                        )
                    }
                // List data and other data take separate posted runnables. post queues them on the
                // view's message queue, so they run after this call returns.
                val list = apiResponse.data as? List<*>
                if (list != null) {
                    if (progressLayout != null) {
                        progressLayout.recyclerView?.post(
                            ViewStateRunnable(
                                baseListAdapter,
                                list,
                                progressLayout,
                                apiResponse,
                                null,
                                defaultState
                            )
                        )
                    }
                } else if (progressLayout != null) {
                    progressLayout.recyclerView?.post(PageAdapter(baseListAdapter, apiResponse, progressLayout, fragment))
                }

                progressLayout?.scrollListener?.reset()
                // Without a list view the teams are handed straight to the adapter
                if (progressLayout?.recyclerView == null) {
                    apiResponse.data?.let {
                        // Here the data must be a TeamModel, because the cast throws for any other
                        // type.
                        val model = it as TeamModel
                        fragment.pelveRaAdapter.apply {
                            items.clear()
                            filteredItems.clear()
                        }
                        model.data.ifNotNull(PelveRaFormatter(fragment))
                    }
                    progressLayout?.showContent(defaultState)
                }

                // Every success ends by stopping the spinner and re-enabling the pull gesture that
                // Loading disabled.
                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // Only the spinner is stopped here. The error state shows the server message and a
                // retry button with no listener.
                progressLayout?.swipeRefreshLayout?.isRefreshing = false
                progressLayout?.showState(
                    iconRes = R.drawable.ic_footy_logo,
                    message = apiResponse.errorMessage,
                    buttonTextRes = R.string.button_try_again,
                    listener = null
                )
            }
            is ApiResult.Idle -> {
                val refreshing = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                // An empty or missing adapter with no refresh in progress gets the full-screen
                // no-internet state. For example, itemCount 0 shows that state, while itemCount 5
                // keeps the list, resets the recycler and shows a snackbar.
                if (!refreshing && (baseListAdapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.showState(
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true,
                        iconRes = R.drawable.ic_no_internet_24dp
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let {
                        RecyclerUtils.reset(0, baseListAdapter, it)
                    }
                    if (progressLayout != null) {
                        progressLayout.rootView?.let { rootView ->
                            progressLayout.context?.showSnackbar(
                                rootView,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                }
            }
            else -> {}
        }

        // This check sits outside the when, so it runs after whichever branch matched. requireView
        // throws if the fragment has no view at this point.
        if (apiResponse is ApiResult.ApiError) {
            fragment.pelveRaAdapter.apply {
                items.clear()
                filteredItems.clear()
            }
            fragment.requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                .showContent(defaultState)
        }
    }

}
