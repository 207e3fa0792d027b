/*
 * Drives the fragment's progress layout through loading a player evaluation review. Loading
 * chooses between the full-screen loader, the swipe spinner and the load-more animation. Success
 * hands the data to a runnable posted on the recycler view, or binds the review directly when
 * there is no recycler view. ServerError and Idle show a full-screen state only when nothing is
 * listed, and otherwise show a snackbar over the kept list.
 */
package app.review

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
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
    (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        val layout =
            fragment.findViewCached<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val viewState = emptyList<Nothing>()

        // A null layout, a missing recycler view or an adapter that is not a BaseListAdapter all
        // leave adapter null, which later branches pass on as-is or count as zero items.
        var adapter = layout?.recyclerView?.getAdapter() as? BaseListAdapter<*>?

        if (response is ApiResult.Loading) {

            // Load-more keeps the list in place and runs RecyclerAnimator on it. Pull-to-refresh
            // stays disabled until a later Success or a snackbar-path error enables it again.
            if (response.isLoadMore) {
                layout?.recyclerView
                    ?.let { RecyclerAnimator.animate(1, adapter, it) }
                layout?.swipeRefreshLayout?.setEnabled(false)
            } else {
                layout?.swipeRefreshLayout?.setRefreshing(response.isRefresh)
                // A first load, neither load-more nor refresh, replaces the screen with the
                // loading state instead of relying on the swipe spinner.
                if (!response.isRefresh) {
                    layout?.showLoading()
                    layout?.swipeRefreshLayout?.setEnabled(false)
                }
            }
        } else if (response is ApiResult.Success<*>) {
            // This is read before the spinner is stopped further down, since afterwards it would
            // always report false.
            val isSwipeRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
            if (isSwipeRefresh)
                layout?.recyclerView
                    ?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }

            val data = response.data
            // A List payload goes to ViewStateRunnable and anything else to ReviewUpdateRunnable.
            // Posting runs them later on the UI thread, not inline.
            if (data is List<*>) {
                layout?.let {
                    it.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            data,
                            it,
                            response,
                            null,
                            positions = viewState
                        )
                    )
                }

            } else {
                layout?.let {
                    it.recyclerView?.post(
                        ReviewUpdateRunnable(
                            adapter,
                            response,
                            it,
                            fragment
                        )
                    )
                }
            }
            layout?.scrollListener?.reset()
            // Without a recycler view the posts above never run, so the review is bound here
            // instead. Non-null data must then be a PlayerEvaluationReview, or the cast throws.
            if (layout?.recyclerView == null) {

                response.data?.let {
                    fragment.bindReview(it as PlayerEvaluationReview)

                }
                layout?.showContent(viewState)
            }

            layout?.swipeRefreshLayout?.let {
                it.setRefreshing(false)
                it.setEnabled(true)

            }

        } else if (response is ApiResult.ServerError) {
            val isSwipeRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false

            //handle case when swipe to refresh is not active and the list is empty
            if (!isSwipeRefresh && ((adapter?.itemCount) ?: 0) <= 0) {
                layout?.swipeRefreshLayout?.setRefreshing(false)
                layout?.showState(
                    iconRes = R.drawable.ic_footy_logo,
                    title = layout.getString(R.string.server_error_title),
                    message = response.errorMessage,
                    buttonTextRes = R.string.button_try_again
                )
            } else {//handle case where swipe to refresh is active or the list has items
                layout?.swipeRefreshLayout?.setRefreshing(false)
                layout?.swipeRefreshLayout?.setEnabled(true)
                layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                layout?.getRootView()?.let {
                    layout.context?.let { context ->
                        showSnackbar(
                            context, it, message = response.errorMessage, isError = true
                        )
                    }
                }
            }

        } else if (response is ApiResult.Idle) {
            // Idle is shown as no internet connection. It follows the same empty-versus-listed
            // split as ServerError but uses string resources instead of the server's message.
            val isSwipeRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false

            //handle case when swipe to refresh is not active and the list is empty
            if (!isSwipeRefresh && ((adapter?.itemCount) ?: 0) <= 0) {
                layout?.showState(
                    iconRes = R.drawable.ic_no_internet_24dp,
                    titleRes = R.string.no_internet_title,
                    buttonTextRes = R.string.button_try_again,
                    messageRes = R.string.no_internet_message,
                    isNetworkError = true
                )
            } else {//handle case where swipe to refresh is active or the list has items
                layout?.swipeRefreshLayout?.setRefreshing(false)
                layout?.swipeRefreshLayout?.setEnabled(true)
                layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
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
