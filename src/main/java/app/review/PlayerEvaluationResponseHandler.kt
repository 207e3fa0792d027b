package app.review

import app.adapters.ExerciseAdapterRefresher
import app.adapters.RecyclerAnimator
import app.network.ApiResult
import app.recycler.RecyclerUtils
import app.scroll.RecyclerScrollHelper
import app.util.getString
import app.util.showSnackbar
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/**
 * Handle the response received for the player evaluation review
 *
 * @property fragment The fragment that showing the review
 */
class PlayerEvaluationResponseHandler(private val fragment: PlayerEvaluationRatingsFragment) :
    (ApiResult) -> Unit {
    override fun invoke(response: ApiResult) {
        val layout =
            fragment.findViewCached<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val viewState = emptyList<Nothing>()

        var adapter = layout?.getRecyclerView()?.getAdapter() as? BaseListAdapter?

        if (response is ApiResult.Loading) {

            if (response.isLoadMore) {
                layout?.getRecyclerView()
                    ?.let { RecyclerAnimator.onLoadMore(1, adapter, it) }
                layout?.getSwipeRefreshLayout()?.setEnabled(false)
            } else {
                layout?.getSwipeRefreshLayout()?.setRefreshing(response.isRefresh)
                if (!response.isRefresh) {
                    layout?.reset()
                    layout?.getSwipeRefreshLayout()?.setEnabled(false)
                }
            }
        } else if (response is ApiResult.Success) {
            val isSwipeRefresh = layout?.getSwipeRefreshLayout()?.isRefreshing ?: false
            if (isSwipeRefresh)
                layout?.getRecyclerView()
                    ?.let { ExerciseAdapterRefresher.onRefreshed(1, adapter, it) }

            val data = response.data
            if (data is List<*>) {
                layout?.let {
                    it.getRecyclerView()?.post(
                        ViewStateRunnable(
                            adapter,
                            data,
                            it,
                            response,
                            null,
                            viewState = viewState
                        )
                    )
                }

            } else {
                layout?.let {
                    it.getRecyclerView()?.post(
                        ReviewUpdateRunnable(
                            adapter,
                            response,
                            it,
                            fragment
                        )
                    )
                }
            }
            layout?.getScrollListener()?.resetLoading()
            if (layout?.getRecyclerView() == null) {

                response.data?.let {
                    fragment.bindReview(it as PlayerEvaluationReview)

                }
                layout?.setViewState(viewState)
            }

            layout?.getSwipeRefreshLayout()?.let {
                it.setRefreshing(false)
                it.setEnabled(true)

            }

        } else if (response is ApiResult.ServerError) {
            val isSwipeRefresh = layout?.getSwipeRefreshLayout()?.isRefreshing ?: false

            //handle case when swipe to refresh is not active and the list is empty
            if (!isSwipeRefresh && ((adapter?.itemCount) ?: 0) <= 0) {
                layout?.getSwipeRefreshLayout()?.setRefreshing(false)
                layout?.showState(
                    image = R.drawable.ic_footy_logo,
                    title = layout.getString(R.string.server_error_title),
                    message = response.errorMessage,
                    buttonText = R.string.button_try_again
                )
            } else {//handle case where swipe to refresh is active or the list has items
                layout?.getSwipeRefreshLayout()?.setRefreshing(false)
                layout?.getSwipeRefreshLayout()?.setEnabled(true)
                layout?.getRecyclerView()?.let { RecyclerUtils.onServerError(1, adapter, it) }
                layout?.getRootView()?.let {
                    layout.context?.let { context ->
                        showSnackbar(
                            context, it, message = response.errorMessage, isError = true
                        )
                    }
                }
            }

        } else if (response is ApiResult.Idle) {
            val isSwipeRefresh = layout?.getSwipeRefreshLayout()?.isRefreshing ?: false

            //handle case when swipe to refresh is not active and the list is empty
            if (!isSwipeRefresh && ((adapter?.itemCount) ?: 0) <= 0) {
                layout?.showState(
                    image = R.drawable.ic_no_internet_24dp,
                    titleResId = R.string.no_internet_title,
                    buttonText = R.string.button_try_again,
                    messageResId = R.string.no_internet_message,
                    showRetryBtn = true
                )
            } else {//handle case where swipe to refresh is active or the list has items
                layout?.getSwipeRefreshLayout()?.setRefreshing(false)
                layout?.getSwipeRefreshLayout()?.setEnabled(true)
                layout?.getRecyclerView()?.let { RecyclerScrollHelper.onNoInternet(0, adapter, it) }
                layout?.getRootView()?.let {
                    layout.context?.let { context ->
                        showSnackbar(
                            context, it, messageRes = R.string.no_internet_message, isError = true
                        )
                    }

                }
            }

        }
    }
}
