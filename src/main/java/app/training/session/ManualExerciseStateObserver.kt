package app.training.session

import adapters.resetList
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoModel
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull
import listing.animate
import listing.refresh
import scrolling.scrollToTop

class ManualExerciseStateObserver(val fragment: ManualExerciseFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        val progressLayout =
            fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val nestedScrollView = listOf(R.id.nestedScrollView)
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (response) {
            is ApiResult.Loading -> {
                if (response.isLoadMore) {
                    progressLayout?.recyclerView?.let { animate(1, adapter, it) }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success -> {
                val wasRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                if (wasRefreshing) {
                    progressLayout?.recyclerView?.let { refresh(1, adapter, it) }
                }

                when (response.data) {
                    is List<*> -> progressLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            response.data,
                            progressLayout,
                            response,
                            fragment,
                            nestedScrollView
                        )
                    )

                    else -> progressLayout?.recyclerView?.post(
                        ManualExerciseListUpdater(
                            adapter, response, progressLayout, fragment, nestedScrollView, fragment
                        )
                    )
                }

                progressLayout?.scrollListener?.reset()

                if (progressLayout?.recyclerView == null) {
                    response.data?.let {
                        (it as AlvoZoModel).data.ifNotNull(ManualExerciseListObserver(fragment))
                    }
                    progressLayout?.setState(nestedScrollView)
                }

                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }

            is ApiResult.ServerError -> {
                val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                if (isRefreshing || (adapter?.count() ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { resetList(1, adapter, it) }
                    progressLayout?.rootView?.let { view ->
                        progressLayout?.context?.let { ctx ->
                            ctx.showSnackbar(view, response.errorMessage, isError = true)
                        }
                    }
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showStatus(
                        R.drawable.ic_footy_logo,
                        null,
                        progressLayout.getString(R.string.server_error_title),
                        null,
                        response.errorMessage,
                        R.string.button_try_again,
                        fragment
                    )
                }
            }

            is ApiResult.Idle -> {
                val isRefreshing = progressLayout?.swipeRefreshLayout?.isRefreshing == true
                if (isRefreshing || (adapter?.count() ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { scrollToTop(0, adapter, it) }
                    progressLayout?.rootView?.let { view ->
                        progressLayout?.context?.let { ctx ->
                            ctx.showSnackbar(
                                view,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                } else {
                    progressLayout?.showStatus(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        null,
                        R.string.no_internet_message,
                        null,
                        R.string.button_try_again,
                        fragment,
                        hide = true
                    )
                }
            }

            else -> {}
        }
    }
}
