/*
 * Applies each ApiResult of the video-analysis details request to the details fragment's progress
 * layout, swipe-refresh control and list. Loading, Idle and ApiError are handled as in the list
 * handler. Non-list Success data is posted as a DetailsListUpdater, and without a RecyclerView
 * only the first analysis is bound through bindAnalysis. ServerError follows the Idle pattern: a
 * full state screen when there are no rows and no refresh is running, otherwise a snackbar with
 * the server's message. No page-based clearing follows the branch.
 */
package videoanalysis

import recycler.RecyclerUtils
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.VideoAnalysisModel
import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisDetailsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable

class VideoDetailsResponseHandler(private val fragment: VideoAnalysisDetailsFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // The layout is null when the fragment has no view, and every later use is null-guarded.
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        // The safe cast gives null for a missing or differently typed adapter, and an empty-list
        // check then treats it as zero rows.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (apiResponse) {
            is ApiResult.Loading -> {
                // Load-more animates the list in place and disables the pull gesture while the
                // page is added.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh keeps the rows under the spinner, while a first load
                    // switches to the full loading state and disables the pull gesture.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh

                    if (!apiResponse.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                // The list is refreshed only if a pull-to-refresh was running when the success
                // arrived.
                if (layout != null && layout.swipeRefreshLayout?.isRefreshing == true)
                    layout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                // ✅ CHECK IF DATA IS A LIST
                val data = apiResponse.data as? List<*>
                if (data != null) {
                    // ✅ HANDLE LIST DATA
                    if (layout != null) {
                        // View.post defers the update to the UI thread's message queue, after this
                        // call returns.
                        layout.recyclerView?.post(
                            ViewStateRunnable(
                                adapter,
                                data,
                                layout,
                                apiResponse,
                                null,
                                emptyList()
                            )
                        )
                    }
                }
                else if (layout != null) {
                    // ✅ FALLBACK: POST GENERIC RUNNABLE
                    layout.recyclerView?.post(
                        DetailsListUpdater(
                            adapter,
                            apiResponse,
                            layout,
                            fragment
                        )
                    )
                }

                layout?.scrollListener?.reset()

                // ✅ IF NO RECYCLER VIEW, DIRECT BINDING
                if (layout?.recyclerView == null) {
                    // Without a RecyclerView only the model's first analysis is bound.
                    // getOrNull(0) makes a null or empty list bind nothing, and the content is
                    // shown either way.
                    apiResponse.data?.let {
                        (it as VideoAnalysisModel).data?.let { analysisList ->
                            analysisList.getOrNull(0)?.let { analysis ->
                                with(VideoAnalysisDetailsFragment) { fragment.bindAnalysis(analysis) }
                            }
                        }
                    }
                    layout?.showContent(emptyList())
                }

                // Every success ends the spinner and turns back on the pull gesture that loading
                // disabled.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // The error fills the screen only with no refresh running and no rows. For
                // example, itemCount 0 and not refreshing gives the server-error screen, while
                // itemCount 3 gives a snackbar.
                if (layout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    if (layout != null) {
                        layout.showState(iconRes = R.drawable.ic_footy_logo,
                            title = getString(layout, R.string.server_error_title),
                            message = apiResponse.errorMessage,
                            buttonTextRes = R.string.button_try_again,
                            listener = null)
                    }
                } else {
                    // With rows present or a refresh running, the spinner stops, the pull gesture
                    // returns, and the server message appears in a snackbar over the existing
                    // rows.
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    if (layout != null) {
                        layout.rootView?.let { layout.context?.showSnackbar(it, apiResponse.errorMessage, isError = true) }
                    }
                }
            }
            is ApiResult.Idle -> {
                // Same rule as ServerError: an empty, idle list gets the full offline screen, and
                // anything else keeps the rows and shows a no-internet snackbar.
                if (layout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                    layout?.showState(iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = null,
                        isNetworkError = true)
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    if (layout != null) {
                        layout.rootView?.let { layout.context?.showSnackbar(it, messageRes = R.string.no_internet_message, isError = true) }
                    }
                }
            }
            is ApiResult.ApiError -> layout?.showState(iconRes = R.drawable.ic_footy_logo,
                message = apiResponse.apiErrorMessage, buttonTextRes = R.string.button_try_again)
            else -> Unit
        }
    }
}
