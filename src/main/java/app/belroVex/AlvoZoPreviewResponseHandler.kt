/*
 * Drives the preview screen's progress layout from each ApiResult: loading views, list content, a
 * full-screen error state or an error snackbar. The layout and its adapter are looked up again on
 * every call, so when the fragment has no view every safe-call makes the call do nothing. Loading
 * turns off the swipe-to-refresh gesture, and Success and the snackbar error paths turn it back
 * on. Error results replace the screen only when nothing is refreshing and the list is empty;
 * otherwise existing items stay and a snackbar reports the problem.
 */
package app.belroVex

import app.train.showApiError
import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import androidx.core.view.isVisible
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.home.pro.session.category.AlvoZoPreviewFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Handles API response states for the Pro exercise preview screen.
 */
class AlvoZoPreviewResponseHandler(
    private val fragment: AlvoZoPreviewFragment,
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        // A missing adapter, or one that is not a BaseListAdapter, gives null here; the error
        // branches then count it as zero items.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // A load-more keeps the current screen and only touches the list, and turning off
                // the refresh gesture stops a pull from starting another load while this one runs.
                when (apiResponse.isLoadMore) {
                    true -> {
                        layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }

                    else -> {
                        // A refresh load keeps the current content under the spinner; only a plain
                        // load swaps in the loading view.
                        layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                        if (!apiResponse.isRefresh) {
                            layout?.showLoading()
                            layout?.swipeRefreshLayout?.isEnabled = false
                        }
                    }
                }
            }

            is ApiResult.Success -> {
                // The spinner state is read here, before it is cleared further down, so only a
                // refresh-triggered success runs the adapter refresher.
                val isRefreshing = layout?.swipeRefreshLayout?.isRefreshing == true
                if (isRefreshing) {
                    layout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }
                // List data and other data each go to a task posted on the recycler view, so the
                // update runs later on the UI thread. With no recycler view nothing is posted and
                // the block below fills the screen instead.
                if (apiResponse.data is List<*>) {
                    layout?.recyclerView?.post(
                        ViewStateRunnable(adapter, apiResponse.data, layout, apiResponse, fragment, fragment.clickableIds)
                    )
                } else {
                    layout?.recyclerView?.post(ExercisePreviewUpdateTask(adapter, apiResponse, layout, fragment, fragment.clickableIds, fragment))
                }
                layout?.scrollListener?.reset()
                if (layout?.recyclerView == null) {
                    // Non-null data is cast straight to TrainingModel, and data of another type
                    // throws ClassCastException.
                    apiResponse.data?.let {
                        val model = it as TrainingModel
                        val button = fragment.requireView().findViewById<MaterialButton>(R.id.beginSessionButton)
                        // For example, isComplete values 1, 1, 0 show the button, while 1, 1 or an
                        // empty list hide it.
                        button.isVisible = model.careerTrainings.any { training -> training.isComplete == 0 }
                        fragment.alvoZoPreviewAdapter.setItems(model.careerTrainings)
                    }
                    layout?.showContent(fragment.clickableIds)
                }
                // This clears the spinner and turns back on the gesture that Loading turned off.
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.swipeRefreshLayout?.isEnabled = true
            }

            is ApiResult.ServerError -> {
                val isRefreshing = layout?.swipeRefreshLayout?.isRefreshing == true
                // For example, a first load that fails with 0 items shows the full-screen state,
                // whose retry button reports to the fragment. With 5 items shown or a refresh
                // running, the items stay and a snackbar carries the server message.
                if (!isRefreshing && (adapter?.itemCount ?: 0) <= 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.showState(
                        title = getString(layout, R.string.server_error_title),
                        message = apiResponse.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        iconRes = R.drawable.ic_footy_logo,
                    )
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    layout?.rootView?.let { rootView -> layout.context?.let { context -> context.showSnackbar(rootView, apiResponse.errorMessage, isError = true) } }
                }
            }

            is ApiResult.Idle -> {
                // The same choice as for server errors, but with no-internet text and the
                // network-error flag.
                val isRefreshing = layout?.swipeRefreshLayout?.isRefreshing == true
                if (!isRefreshing && (adapter?.itemCount ?: 0) <= 0) {
                    layout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true,
                    )
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    layout?.rootView?.let { rootView -> layout.context?.let { context -> context.showSnackbar(rootView, messageRes = R.string.no_internet_message, isError = true) } }
                }
            }
            is ApiResult.ApiError -> layout?.showApiError(apiResponse, fragment)
            else -> {}
        }
    }

}
