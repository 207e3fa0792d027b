/*
 * Turns each ApiResult for the details screen into changes on the fragment's progress layout:
 * loading spinners, posted list or resource updates, and error snackbars or full-screen states.
 * The layout is looked up on every call and each step is null-guarded, so a missing view skips
 * those steps instead of failing.
 */
package zaldanix

import com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixDetailsFragment
import recycler.RecyclerUtils
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.TeamResourceModel
import app.util.ViewStateRunnable
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.getString
import app.util.showSnackbar

class ZaldaNixDetailsObserver(private val fragment: ZaldaNixDetailsFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val pendingState = emptyList<Int>()
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // Load-more animates the list in place and turns off pull-to-refresh while it
                // runs.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull-to-refresh keeps its own spinner; only a first load (isRefresh false)
                    // replaces the screen with the loading view.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success -> {
                // This is read before the swipe state is cleared below, so it still tells whether
                // this result answers a pull-to-refresh.
                val isRefreshing = layout?.swipeRefreshLayout?.isRefreshing == true
                if (isRefreshing) {
                    layout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                }

                // A list payload goes to ViewStateRunnable; anything else goes to
                // ZaldaNixDetailsUpdate, which binds the first resource. Both are posted, so they
                // run after this call returns.
                val data = apiResponse.data as? List<*>
                if (data != null) {
                    layout?.recyclerView?.post(ViewStateRunnable(adapter, data, layout, apiResponse, null, pendingState))
                } else {
                    layout?.let { it.recyclerView?.post(ZaldaNixDetailsUpdate(adapter, apiResponse, it, fragment)) }
                }
                layout?.scrollListener?.reset()

                // With no RecyclerView, or no layout at all, the first resource is bound here
                // straight away.
                if (layout?.recyclerView == null) {
                    (apiResponse.data as TeamResourceModel?)?.data?.getOrNull(0)
                        ?.let {
                            fragment.bindResource(it)
                        }
                    layout?.showContent(pendingState)
                }

                // Every success ends with the spinner stopped and pull-to-refresh enabled again.
                layout?.swipeRefreshLayout?.apply {
                    this.isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                // Elvis binds before >, so a null adapter counts as 0 items. If a refresh is
                // running or rows are already shown, the list is kept and the error goes to a
                // snackbar. Otherwise, for example on a first load with 0 items, the whole layout
                // shows the error state.
                if (layout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0 > 0)) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    layout?.rootView?.let {
                        layout?.context?.let { ctx ->
                            ctx.showSnackbar(it, apiResponse.errorMessage)
                        }
                    }
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.showState(iconRes = R.drawable.ic_footy_logo, title = layout.getString(R.string.server_error_title), message = apiResponse.errorMessage, buttonTextRes = R.string.button_try_again, buttonText = null)
                }
            }

            is ApiResult.Idle -> {
                if (layout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0 > 0)) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    layout?.rootView?.let {
                        layout?.context?.let { ctx ->
                            ctx.showSnackbar(it, messageRes = R.string.no_internet_message)
                        }
                    }
                } else {
                    layout?.showState(iconRes = R.drawable.ic_no_internet_24dp, titleRes = R.string.no_internet_title, messageRes = R.string.no_internet_message, buttonTextRes = R.string.button_try_again, buttonText = null, isNetworkError = true)
                }
            }

            else -> {}
        }
    }
}
