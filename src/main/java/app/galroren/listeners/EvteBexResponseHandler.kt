/*
 * Drives the college prep list screen from each state of its request, using the fragment's
 * progress layout, its pull-to-refresh control, its list and fragment.evteBexAdapter. Loading
 * disables pulling unless the load is itself a pull. Success stops the spinner, re-enables
 * pulling, and hands the rows to a task posted on the list, or sets them directly when no list
 * view is found. A ServerError, or an Idle with nothing to keep, clears the rows and shows a
 * full-screen state, while an Idle during paging or pulling keeps them.
 */
package app.galroren.listeners

import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import recycler.RecyclerUtils
import app.ui.base.BaseListAdapter
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EvteBexModel
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/**
 * Used as a plain function of one ApiResult; it holds only the fragment and looks its views up
 * again on each call.
 */
internal class EvteBexResponseHandler(private val fragment: CollagePrepFragment) :
    Function1<ApiResult<*>, Unit> {
    override fun invoke(apiResponse: ApiResult<*>) {
        val progressLayout = fragment.findCachedViewById(com.cyrelin.app.R.id.progressLayout) as ApiViewStateConstraintLayout?
        // a dropped connection during a next page or a pull keeps the rows shown (a snackbar tells)
        val keepsRows = apiResponse is ApiResult.Idle && (fragment.evteBexAdapter.isLoading || progressLayout?.swipeRefreshLayout?.isRefreshing == true)
        // Clearing runs before the branches below, so a ServerError, an ApiError or any other
        // unmatched result, and an Idle while neither paging nor pulling, all drop the old rows;
        // only Success, Loading and a kept Idle leave them.
        if (apiResponse !is ApiResult.Success<*> && apiResponse !is ApiResult.Loading && !keepsRows) {
            fragment.evteBexAdapter.clear()
        }
        val emptyMessage = fragment.getString(R.string.no_resources)
        // Adapter currently attached to the layout's list, if any
        val listAdapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (apiResponse) {
            is ApiResult.Loading -> {
                // A next page keeps the rows, animates the list and disables pulling, so a refresh
                // cannot start while the page loads.
                if (apiResponse.isLoadMore) {
                    progressLayout?.recyclerView?.let {
                        RecyclerAnimator.animate(1, listAdapter, it)
                    }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull keeps its own spinner, while a first load instead swaps the layout to
                    // its loading state and also disables pulling.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success<*> -> {
                val wasRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                if (wasRefreshing) {
                    progressLayout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(1, listAdapter, it)
                    }
                }
                // A plain list is shown by ViewStateRunnable, and anything else is taken as a page
                // model by EvteBexUpdateTask; both are posted, so they run later on the list's
                // thread, and neither is posted when the layout has no list view.
                val items = apiResponse.data as? List<*>
                if (items != null) {
                    progressLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            listAdapter,
                            items,
                            progressLayout,
                            apiResponse,
                            null,
                            emptyList()
                        )
                    )
                } else {
                    progressLayout?.recyclerView?.post(
                        EvteBexUpdateTask(
                            adapter = listAdapter,
                            response = apiResponse,
                            layout = progressLayout,
                            message = emptyMessage,
                            fragment = fragment
                        )
                    )
                }
                progressLayout?.scrollListener?.reset()
                // With no list view nothing was posted above, so the page's rows, if any, go into
                // the fragment's adapter here and the content is shown.
                if (progressLayout?.recyclerView == null) {
                    apiResponse.data?.let {
                        (it as EvteBexModel).data?.let { data ->
                            if (data.isNotEmpty()) {
                                fragment.evteBexAdapter.setItems(data.toList())
                            }
                        }
                    }
                    progressLayout?.showContent(emptyList())
                }
                // Undoes both the spinner and the disabling done in Loading, on every success.
                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                // Rows were already cleared above; the empty-list text becomes the title, with a
                // retry button.
                progressLayout?.swipeRefreshLayout?.isRefreshing = false
                progressLayout?.showState(
                    R.drawable.ic_footy_logo,
                    title = emptyMessage
                        ?: getString(progressLayout, R.string.server_error_title),
                    message = "",
                    buttonTextRes = R.string.button_try_again,
                    listener = null
                )
            }

            is ApiResult.Idle -> {
                val wasRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                // Rows are kept if a pull was running or the attached adapter still has items: 20
                // rows shown and a lost connection gives a snackbar over the rows, while 0 rows
                // and no pull gives the full no-internet screen.
                if (wasRefreshing || (listAdapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(0, listAdapter, it) }
                    progressLayout?.rootView?.let { rootView ->
                        progressLayout.context?.let {
                            showSnackbar(it, rootView,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                } else {
                    progressLayout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true
                    )
                }
            }

            else -> {}
        }
    }
}
