/*
 * Maps each ApiResult of the video-analysis list request onto the progress layout, its
 * swipe-refresh control and its list. Each call looks up the layout by id and takes the adapter
 * from the layout's RecyclerView. Loading shows a spinner or a paging animation and locks
 * swipe-refresh. Success posts a runnable that fills the rows, or binds them directly when there
 * is no RecyclerView. Errors and Idle show a state screen or a snackbar. After that, any result
 * that is neither Success nor Loading also clears or restores the list according to the view
 * model's page.
 */
package videoanalysis

import recycler.RecyclerUtils
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.VideoAnalysis
import com.cyrelin.app.ui.common.model.VideoAnalysisModel
import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable

class VideoAnalysisResponseHandler(private val fragment: VideoAnalysisFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // The layout is null whenever the fragment has no view, so every step below is
        // null-guarded and does nothing then.
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        // The safe cast gives null for a missing adapter or one that is not a BaseListAdapter, and
        // later calls receive that null.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>
        // This is captured before the when, so the closing block can leave Loading results alone.
        val isLoading: Boolean = apiResponse is ApiResult.Loading
        when (apiResponse) {
            is ApiResult.Loading -> {
                // Load-more keeps the current rows and only animates the list, with the pull
                // gesture disabled while the page is added.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // isRefreshing mirrors isRefresh: a pull-to-refresh keeps the rows under the
                    // spinner, while a first load switches to the full loading state.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh

                    if (!apiResponse.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success -> {
                // The list is refreshed only when a pull-to-refresh was in progress.
                if (layout != null && layout.swipeRefreshLayout?.isRefreshing == true)
                    layout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                // List data goes to ViewStateRunnable. Any other data, such as a
                // VideoAnalysisModel, goes to AnalysisListUpdater, which reads the model's inner
                // list.
                val data = apiResponse.data as? List<*>
                if (data != null) {
                    if (layout != null) {
                        // View.post queues the update on the UI thread's message queue, so the
                        // rows change after this call returns.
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
                } else if (layout != null) {
                    layout.recyclerView?.post(
                        AnalysisListUpdater(
                            adapter = adapter,
                            response = apiResponse,
                            layout = layout,
                            fragment = fragment
                        )
                    )
                }

                layout?.scrollListener?.reset()

                // Without a RecyclerView nothing was posted above, so the model's rows go straight
                // into the fragment's adapter. A null or empty list leaves the adapter untouched,
                // but the content is still shown.
                if (layout?.recyclerView == null) {
                    apiResponse.data?.let {
                        val list: List<VideoAnalysis>? = (it as VideoAnalysisModel).data
                        if (!list.isNullOrEmpty()) {
                            val lastPage = list.toList()
                            fragment.videoAnalysisAdapter.setItems(lastPage)
                        }
                    }
                    layout?.showContent(emptyList())
                }

                // Every success ends the refresh spinner and turns back on the pull gesture that
                // loading disabled.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                // A server error stops the spinner and shows the response's message, but leaves
                // swipe-refresh enabled or disabled as it was.
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.showState(iconRes = R.drawable.ic_footy_logo, message = apiResponse.errorMessage, buttonTextRes = R.string.button_try_again, listener = null)
            }

            is ApiResult.Idle -> {
                // The full offline screen appears only when no refresh is running and there are no
                // rows, with a null adapter counting as zero. Otherwise the rows stay and a
                // snackbar reports the lost connection.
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

        with(fragment) {
            // This runs after the when and can override the state it set. For example, a
            // ServerError on page 1 has its error screen replaced by the no-record state.
            if (apiResponse !is ApiResult.Success && !isLoading) {
                if (viewModel.page == 1) {
                    videoAnalysisAdapter.clear()
                    // requireView throws when the fragment has no view, unlike the null-safe
                    // lookup at the top.
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).showState(
                        iconRes = R.drawable.ic_footy_logo,
                        message = getString(requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout), R.string.no_record_found),
                        buttonTextRes = R.string.button_refresh,
                        listener = null
                    )
                } else {
                    // On later pages the earlier rows are kept: the content is shown and a
                    // ListRefresher is posted to the list.
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).let {
                        it.showContent(emptyList())
                        it.recyclerView?.post(ListRefresher(0, this))
                    }
                }
            }
        }
    }
}
