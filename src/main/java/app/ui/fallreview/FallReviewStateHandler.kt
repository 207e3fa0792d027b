/*
 * Drives the fragment's progress layout, swipe refresh and list from each ApiResult of a list
 * request, choosing between a full-screen state and an in-list update. Loading tells apart
 * load-more, pull-to-refresh and a first load. Success hands the data to a posted runnable and
 * then re-enables swipe refresh. ServerError and Idle either keep an existing list and show a
 * snackbar, or replace it with an error screen. The adapter is read from the layout's RecyclerView
 * on each call, so it is whatever list is currently shown.
 */
package app.ui.fallreview

import recycler.RecyclerUtils
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPReviewModel
import com.cyrelin.app.ui.home.resource.goal.setting.idp.fallreview.FallReviewFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable

class FallReviewStateHandler(
    private val fragment: FallReviewFragment
) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?

        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // Load-more keeps the list on screen and animates the adapter, and swipe refresh
                // is disabled so a refresh cannot start while the next page loads.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh only keeps its spinner running, while a first load
                    // (neither flag set) switches to the loading view and turns swipe refresh off.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }

                }
            }
            is ApiResult.Success -> {
                if (layout?.swipeRefreshLayout?.isRefreshing == true) {
                    layout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }

                // List data goes to ViewStateRunnable and anything else to FallReviewListUpdater.
                // Both are posted to the RecyclerView, so they run later on the UI thread.
                if (apiResponse.data is List<*>) {
                    (apiResponse.data as? List<*>)?.let { data ->
                        if (layout != null) {
                            layout.recyclerView?.post(
                                ViewStateRunnable(adapter, data, layout, apiResponse, null, emptyList())
                            )
                        }
                    }
                } else if (layout != null) {
                    layout.recyclerView?.post(
                        FallReviewListUpdater(adapter, apiResponse, layout, fragment)
                    )
                }

                layout?.scrollListener?.reset()

                // Without a RecyclerView, the data is read as an IDPReviewModel and its non-empty
                // review list goes straight to the fragment's section1HeaderReviewAdapter.
                if (layout?.recyclerView == null) {
                    (apiResponse.data as IDPReviewModel?)?.data?.let {
                        if (!it.isNullOrEmpty()) {
                            fragment.section1HeaderReviewAdapter.setItems(it.toList())
                        }
                    }
                    layout?.showContent(emptyList())

                }

                // This runs for every Success, including ones whose update is still waiting in the
                // posted runnable, so the refresh spinner stops and swipe refresh is usable again.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {

                // For example, a refresh that fails over a list of 3 items keeps the list and
                // shows a snackbar, while a first load that fails with no adapter (count 0) shows
                // the full server error screen.
                if (layout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.apply {
                        isRefreshing = false
                        isEnabled = true
                    }
                    layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    if (layout != null) {
                        layout.rootView?.let { rootView ->
                            layout.context?.let {
                                showSnackbar(
                                    context = it,
                                    view = rootView,
                                    message = (apiResponse as? ApiResult.ServerError)?.errorMessage,
                                    isError = true
                                )
                            }
                        }
                    }
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    if (layout != null) {
                        layout.showState(
                            iconRes = R.drawable.ic_footy_logo,
                            title = getString(layout, R.string.server_error_title),
                            message = (apiResponse as? ApiResult.ServerError)?.errorMessage,
                            buttonTextRes = R.string.button_try_again,
                            listener = null
                        )
                    }
                }
            }

            is ApiResult.Idle -> {

                // This uses the same split as ServerError, but with the no-internet texts, and it
                // flags the state screen with isNetworkError.
                if (layout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0) > 0) {
                    layout?.swipeRefreshLayout?.apply {
                        isRefreshing = false
                        isEnabled = true
                    }
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    if (layout != null) {
                        layout.rootView?.let { rootView ->
                            layout.context?.let {
                                showSnackbar(
                                    context = it,
                                    view = rootView,
                                    messageRes = R.string.no_internet_message,
                                    isError = true
                                )
                            }
                        }
                    }
                } else {
                    layout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true
                    )
                }
            }

            else -> Unit
        }
    }
}
