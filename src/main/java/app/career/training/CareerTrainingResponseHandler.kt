/*
 * Turns each ApiResult for the career training screen into view state on the fragment's progress
 * layout. The outcomes are a loading view or pull-to-refresh indicator, the list content or an
 * empty message, a snackbar when rows are already on screen, or a full-screen error state with a
 * retry button. The layout is looked up from the fragment's view on every call, so when the view
 * is gone the null-safe calls skip each step. Loading turns pull-to-refresh off, and it is turned
 * back on after a success or after an error shown over existing rows.
 */
package app.career.training

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.TrainingModel
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.cyrelin.app.ui.home.train.career.training.CareerTrainingFragment
import app.train.showApiError

/**
 * As a plain function from ApiResult to Unit, it can be passed wherever such a callback is
 * expected; the fragment is its only state.
 */
class CareerTrainingResponseHandler(private val fragment: CareerTrainingFragment) :
    (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val progressLayout: ApiViewStateConstraintLayout? =
            fragment.view?.findViewById(R.id.progressLayout)
        // The fragment serves as the retry listener for every empty and error state shown below.
        val retryListener = fragment
        val contentState = emptyList<Int>()
        // Taken from the layout's RecyclerView, so it is null when the view, the list or a
        // BaseListAdapter is missing; every use below is null-safe.
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (apiResponse) {
            is ApiResult.Loading -> {
                // Load-more keeps the current rows and only calls RecyclerAnimator on the list,
                // turning pull-to-refresh off until a later result turns it back on.
                if (apiResponse.isLoadMore) {
                    progressLayout?.recyclerView?.apply {
                        RecyclerAnimator.animate(1, adapter, this)
                    }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A refresh shows only the swipe indicator over the existing content; a first
                    // load, with neither flag set, replaces the content with the loading view.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                // Read before the end of this branch clears the indicator, so it still reflects
                // whether a pull-to-refresh started this load.
                val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                if (isRefreshing) {
                    progressLayout?.recyclerView?.apply {
                        ExerciseAdapterRefresher.refresh(
                            1,
                            adapter,
                            this
                        )
                    }
                }
                // A payload that is not a List gives null here and falls through to the branch
                // that treats it as a TrainingModel.
                val data = apiResponse.data as? List<*>
                when {
                    data != null -> {
                        progressLayout?.recyclerView?.post(
                            ViewStateRunnable(
                                adapter,
                                data,
                                progressLayout,
                                apiResponse,
                                retryListener,
                                contentState
                            )
                        )
                    }
                    progressLayout != null -> {
                        // The work is posted to the RecyclerView, so it runs later on the main
                        // thread; inside it the item count is read only after setItems has been
                        // called.
                        progressLayout.recyclerView?.post {
                            adapter?.setLoading(true)
                            (apiResponse.data as TrainingModel?)?.also {
                                fragment.careerTrainingAdapter.setItems(it.careerTrainings)
                            }
                            // An adapter with zero rows gets the no-record message and a refresh
                            // button; one or more rows show the content.
                            if (adapter?.itemCount == 0) {
                                progressLayout.showState(
                                    iconRes = R.drawable.ic_footy_logo,
                                    title = null,
                                    message = progressLayout.getString(R.string.no_record_found),
                                    buttonTextRes = R.string.button_refresh,
                                    listener = retryListener
                                )
                            } else {
                                progressLayout.showContent(contentState)
                            }
                        }
                    }
                    else -> {}
                }

                // Reset on every success, whichever branch above handled the data.
                progressLayout?.scrollListener?.reset()
                // With no RecyclerView nothing was posted above, so the model is applied here
                // directly.
                if (progressLayout?.recyclerView == null) {
                    (apiResponse.data as TrainingModel?)?.also {
                        fragment.careerTrainingAdapter.setItems(it.careerTrainings)
                    }
                    progressLayout?.showContent(contentState)
                }
                // Every success ends with the indicator stopped and pull-to-refresh turned back
                // on, whatever the loading branch turned off.
                progressLayout?.swipeRefreshLayout?.apply {
                    this.isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                // During a pull-to-refresh, or with rows on screen, the list is kept and the error
                // goes to a snackbar. For example, not refreshing with 3 rows gives a snackbar,
                // while not refreshing with 0 rows gives the full-screen server error.
                if (isRefreshing || (adapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.apply {
                        RecyclerUtils.reset(1, adapter, this)
                    }

                    // The snackbar needs both the root view and a context; if either is null, no
                    // message is shown.
                    progressLayout?.rootView?.let {
                        progressLayout.context?.also { context ->
                            showSnackbar(
                                context,
                                it,
                                apiResponse.errorMessage
                            )
                        }
                    }
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = progressLayout.getString(R.string.server_error_title),
                        message = apiResponse.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = retryListener
                    )
                }
            }
            is ApiResult.Idle -> {
                // Idle is handled as a lost connection: the same split as a server error, but with
                // the no-internet texts, and 0 passed to RecyclerUtils.reset instead of 1.
                val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                if (isRefreshing || (adapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.apply {
                        RecyclerUtils.reset(0, adapter, this)
                    }

                    progressLayout?.rootView?.let {
                        progressLayout.context?.also { context ->
                            showSnackbar(
                                context,
                                it,
                                null,
                                R.string.no_internet_message
                            )
                        }
                    }
                } else {
                    progressLayout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = retryListener,
                        isNetworkError = true
                    )
                }
            }
            is ApiResult.ApiError -> progressLayout?.showApiError(apiResponse, retryListener)
            else -> {}
        }
    }
}
