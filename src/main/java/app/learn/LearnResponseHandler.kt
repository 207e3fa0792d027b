/*
 * Turns each ApiResult for the learn screen into changes on the fragment's progress layout:
 * loading indicators, list contents, dashboard texts, and error or offline states. On success,
 * filling the list is handed to a Runnable posted on the RecyclerView, which is either
 * ViewStateRunnable or LearnStateUpdater, so it runs later from the view's message queue. Errors
 * keep a list that is already filled and show a snackbar. An empty screen is instead replaced by a
 * full state view whose retry button calls back into the fragment.
 */
package app.learn

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.LearnModel
import com.cyrelin.app.ui.home.train.learn.LearnFragment
import kotlinx.android.synthetic.main.fragment_learn.*
import app.network.ApiResult
import app.util.ViewStateRunnable
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.showSnackbar
import app.train.showApiError

class LearnResponseHandler(private val fragment: LearnFragment) : (ApiResult<LearnModel>) -> Unit {

    override fun invoke(apiResponse: ApiResult<LearnModel>) {

        val progressLayout = fragment.progressLayout

        // Empty state list passed to ViewStateRunnable and to showContent.
        val nextState = emptyList<Nothing>()

        // This is null when there is no RecyclerView or its adapter is not a BaseListAdapter, and
        // the helpers below take it as nullable.
        val adapter = (progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>)

        when (apiResponse) {
            is ApiResult.Loading -> {
                // Page loads animate the list and disable swipe-to-refresh while the next page is
                // fetched.
                if (apiResponse.isLoadMore) {
                    progressLayout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh keeps the list visible under the spinner, while a first
                    // load shows the full loading view and disables swiping.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {

                // The adapter is refreshed before new data is applied only when this success ends
                // a pull-to-refresh.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true) {
                    progressLayout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }

                (apiResponse.data as? List<*>)?.let {
                    // If the data is a List it goes to ViewStateRunnable; otherwise the elvis
                    // branch posts LearnStateUpdater, which reads the LearnModel's learn list and
                    // dashboard.
                    progressLayout?.recyclerView?.post(
                        ViewStateRunnable(adapter, it, progressLayout, apiResponse, fragment, nextState)
                    )
                }
                    ?: progressLayout?.recyclerView?.post(
                        LearnStateUpdater(
                            adapter,
                            apiResponse,
                            progressLayout,
                            fragment,
                            fragment
                        )
                    )

                // Resets the paging scroll listener after every success.
                progressLayout?.scrollListener?.reset()

                // Without a RecyclerView nothing was posted above, so the fragment's adapter and
                // dashboard texts are set directly here.
                if (progressLayout?.recyclerView == null) {

                    (apiResponse.data)?.let { data ->
                        val adapter = (fragment.learnAdapter)
                        adapter.setItems(data.learn)
                        // A rank that is null, empty or the literal text "null" shows as "N/A";
                        // for example "null" gives N/A, while "12" is shown as is.
                        fragment.leaderBoardTextView.text =
                            if (data.learnDashboard.playerRank.isNullOrEmpty() || data.learnDashboard.playerRank == "null") "N/A" else
                                data.learnDashboard.playerRank
                        fragment.progressTextView.text = data.learnDashboard.skills
                    }

                    progressLayout?.showContent(nextState)
                }

                // Stops the refresh spinner and re-enables swiping, undoing the locks set while
                // loading.
                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // When data is already on screen or a refresh is running, the list stays and the
                // error goes to a snackbar. For example, an itemCount of 3 takes this branch,
                // while an itemCount of 0 with no refresh running shows the full server error
                // state.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0) > 0) {

                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }

                    progressLayout?.rootView?.let {
                        progressLayout.context?.showSnackbar(it, apiResponse.errorMessage, isError = true)
                    }

                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showState(
                        R.drawable.ic_footy_logo,
                        title = getString(progressLayout, R.string.server_error_title),
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        message = apiResponse.errorMessage
                    )
                }
            }
            is ApiResult.Idle -> {

                // Same split as for a server error, but with the no-internet texts, and
                // RecyclerUtils.reset gets 0 instead of 1.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }

                    progressLayout?.rootView?.let {
                        progressLayout.context?.showSnackbar(
                            it, messageRes = R.string.no_internet_message,
                            isError = true
                        )
                    }
                } else {
                    progressLayout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true
                    )
                }
            }
            is ApiResult.ApiError -> progressLayout?.showApiError(apiResponse, fragment)
            else -> {}
        }
    }
}
