/*
 * Turns each ApiResult for the functional screen into changes on the fragment's progress layout:
 * loading indicators, content, empty or error states, snackbars and the swipe-refresh control. It
 * is a function object, so it can be passed wherever a (ApiResult<FunctionalModel>) -> Unit is
 * expected. On success, the fragment's adapter items and leaderboard rank text are updated from
 * the model. On failure, a full-screen state appears when the list is empty and no refresh is
 * running; otherwise a snackbar is shown over the rows already there. Most view access goes
 * through the nullable progressLayout, so those calls are skipped when it is null.
 */
package functional

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.view.View
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FunctionalModel
import com.cyrelin.app.ui.home.train.functional.FunctionalFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlinx.android.synthetic.main.fragment_functional.*
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import app.train.showApiError

class FunctionalResponseHandler(private val fragment: FunctionalFragment) : (ApiResult<FunctionalModel>) -> Unit {

    override fun invoke(apiResponse: ApiResult<FunctionalModel>) {
        val progressLayout: ApiViewStateConstraintLayout? = fragment.progressLayout
        // This is whichever adapter is attached to the recycler view; it is null if none is
        // attached or if the cast fails, and calls made through it are then skipped.
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // A paging load animates the list and disables pull-to-refresh while the next page
                // is fetched.
                if (apiResponse.isLoadMore) {
                    progressLayout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // The refresh spinner follows isRefresh; a first load (neither load-more nor
                    // refresh) shows the full loading view instead and disables swiping.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                // This is checked before isRefreshing is cleared at the end of this branch, so it
                // only runs for results of a pull-to-refresh.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true) {
                    progressLayout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }

                // List data is handed to ViewStateRunnable, and any other value is applied here;
                // both are posted to the recycler view, so they run later on its message queue.
                when (val data: Any? = apiResponse.data) {
                    is List<*> -> if (progressLayout != null) {
                        progressLayout.recyclerView?.post(ViewStateRunnable(adapter, data, progressLayout, apiResponse, fragment, emptyList<Int>()))
                    }
                    else -> if (progressLayout != null) {
                        progressLayout.recyclerView?.post {
                            adapter?.setLoading(true)
                            apiResponse.data?.let { response ->
                                fragment.functionalAdapter.setItems(response.functional)
                                // A rank that is null, empty or the literal text "null" shows as
                                // "N/A"; a rank such as "12" is shown unchanged.
                                fragment.leaderBoardTextView.text = if (response.functionalDashboard.playerRank.isNullOrEmpty() || response.functionalDashboard.playerRank == "null") "N/A" else response.functionalDashboard.playerRank
                            }
                            // If the attached adapter has no rows after the update, an empty state
                            // with a refresh button replaces the list, and the fragment handles
                            // the button.
                            if (adapter?.itemCount == 0) {
                                progressLayout.showState(iconRes = R.drawable.ic_footy_logo, title = null, message = getString(progressLayout, R.string.no_record_found), buttonTextRes = R.string.button_refresh, listener = fragment)
                            } else {
                                progressLayout.showContent(emptyList<Int>())
                            }
                        }
                    }
                }
                // This runs after every success, whichever branch above was taken.
                progressLayout?.scrollListener?.reset()

                // Without a recycler view nothing above was posted, so the model is applied
                // directly here and the content is shown.
                if (progressLayout?.recyclerView == null) {
                    apiResponse.data?.let { response ->
                        fragment.functionalAdapter.setItems(response.functional)
                        fragment.leaderBoardTextView.text = if (response.functionalDashboard.playerRank.isNullOrEmpty() || response.functionalDashboard.playerRank == "null") "N/A" else response.functionalDashboard.playerRank
                    }
                    progressLayout?.showContent(emptyList<Int>())
                }
                // Ends any refresh and re-enables pull-to-refresh, undoing the disabling done in
                // the Loading branch.
                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // A null adapter counts as empty through ?: 0. For example, a server error on a
                // first load with 0 rows shows the server-error state with a try-again button,
                // while the same error with 5 rows keeps them and shows a snackbar.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    if (progressLayout != null) {
                        progressLayout.showState(iconRes = R.drawable.ic_footy_logo, title = getString(progressLayout, R.string.server_error_title), message = apiResponse.errorMessage, buttonTextRes = R.string.button_try_again, listener = fragment)
                    }
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    val rootView: View? = progressLayout?.rootView
                    if (rootView != null) {
                        progressLayout?.context?.showSnackbar(rootView, apiResponse.errorMessage, isError = true)
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle gets the same split as a server error, using the no-internet state or a
                // no-internet snackbar.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.showState(iconRes = R.drawable.ic_no_internet_24dp, titleRes = R.string.no_internet_title, messageRes = R.string.no_internet_message, buttonTextRes = R.string.button_try_again, listener = fragment, isNetworkError = true)
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    val rootView: View? = progressLayout?.rootView
                    if (rootView != null) {
                        progressLayout?.context?.showSnackbar(rootView, messageRes = R.string.no_internet_message, isError = true)
                    }
                }
            }
            is ApiResult.ApiError -> progressLayout?.showApiError(apiResponse, fragment)
            else -> {}
        }
    }
}
