package functional

import android.view.View
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FunctionalModel
import com.cyrelin.app.ui.home.train.functional.FunctionalFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlinx.android.synthetic.main.fragment_functional.*
import loading.stopLoading
import mf.u_2
import app.network.ApiResult
import paging.refreshAdapter
import paging.showLoading
import scrolling.resetScrollListener
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable

class FunctionalResponseHandler(private val fragment: FunctionalFragment) : (ApiResult<FunctionalModel>) -> Unit {

    override fun invoke(apiResponse: ApiResult<FunctionalModel>) {
        val progressLayout: ApiViewStateConstraintLayout? = fragment.progressLayout
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                if (apiResponse.isLoadMore) {
                    progressLayout?.recyclerView?.let { showLoading(1, adapter, it) }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        progressLayout?.showProgress()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true) {
                    progressLayout.recyclerView?.let { refreshAdapter(1, adapter, it) }
                }

                when (val data: Any? = apiResponse.data) {
                    is List<*> -> if (progressLayout != null) {
                        progressLayout.recyclerView?.post(ViewStateRunnable(adapter, data, progressLayout, apiResponse, fragment, u_2.n))
                    }
                    else -> if (progressLayout != null) {
                        progressLayout.recyclerView?.post {
                            adapter?.setLoading(true)
                            apiResponse.data?.let { response ->
                                fragment.functionalAdapter.updateItems(response.functional)
                                fragment.leaderBoardTextView.text = if (response.functionalDashboard.programId.isNullOrEmpty() || response.functionalDashboard.programId == "null") "N/A" else response.functionalDashboard.programId
                            }
                            if (adapter?.itemCount == 0) {
                                progressLayout.showState(errorRes = R.drawable.ic_footy_logo, title = null, messageText = getString(progressLayout, R.string.no_record_found), buttonRes = R.string.button_refresh, retryListener = fragment)
                            } else {
                                progressLayout.setViewState(u_2.n)
                            }
                        }
                    }
                }
                progressLayout?.scrollListener?.reset()

                if (progressLayout?.recyclerView == null) {
                    apiResponse.data?.let { response ->
                        fragment.functionalAdapter.updateItems(response.functional)
                        fragment.leaderBoardTextView.text = if (response.functionalDashboard.programId.isNullOrEmpty() || response.functionalDashboard.programId == "null") "N/A" else response.functionalDashboard.programId
                    }
                    progressLayout?.setViewState(u_2.n)
                }
                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                if (progressLayout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    if (progressLayout != null) {
                        progressLayout.showState(errorRes = R.drawable.ic_footy_logo, title = getString(progressLayout, R.string.server_error_title), messageText = apiResponse.errorMessage, buttonRes = R.string.button_try_again, retryListener = fragment)
                    }
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { stopLoading(1, adapter, it) }
                    val rootView: View? = progressLayout?.rootView
                    if (rootView != null) {
                        progressLayout?.context?.showSnackbar(rootView, apiResponse.errorMessage, isError = true)
                    }
                }
            }
            is ApiResult.Idle -> {
                if (progressLayout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.showState(errorRes = R.drawable.ic_no_internet_24dp, titleRes = R.string.no_internet_title, messageRes = R.string.no_internet_message, buttonRes = R.string.button_try_again, retryListener = fragment, showRetry = true)
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { resetScrollListener(0, adapter, it) }
                    val rootView: View? = progressLayout?.rootView
                    if (rootView != null) {
                        progressLayout?.context?.showSnackbar(rootView, messageRes = R.string.no_internet_message, isError = true)
                    }
                }
            }
        }
    }
}
