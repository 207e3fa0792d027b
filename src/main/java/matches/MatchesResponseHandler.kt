/*
 * Renders list results for the matches screen onto whichever ApiViewStateConstraintLayout is
 * visible. ApiError and Idle first empty the adapter and set the video recycler's active and
 * target positions to -1. Success hands data to the adapter through a posted runnable, or to
 * ChallengeRefreshHandler when the layout has no recycler. Idle chooses between a full offline
 * state and a snackbar. Loading drives the spinners and whether swipe refresh is allowed.
 */
package matches

import recycler.RecyclerUtils
import android.view.View
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeModel
import com.cyrelin.app.ui.home.challenge.matches.MatchesFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.cyrelin.app.widget.VideoPlayerRecyclerView
import app.util.ifNotNull
import app.util.showSnackbar
import app.network.ApiResult
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.ViewStateRunnable

class MatchesResponseHandler(private val fragment: MatchesFragment) : (ApiResult<*>) -> Unit {
  override fun invoke(apiResponse: ApiResult<*>) {
    with(fragment) {
      // This runs before the when below, so an error or offline state starts from an emptied
      // adapter.
      if (apiResponse !is ApiResult.Success && apiResponse !is ApiResult.Loading) {
        matchesAdapter.reset()
        (findViewCached(R.id.matchRecyclerView) as VideoPlayerRecyclerView).apply {
          activePosition = -1
          targetPosition = -1
        }
      }
      // Use whichever layout is currently showing the response
      val layoutId =
        if ((findViewCached(R.id.matchProgressLayout) as ApiViewStateConstraintLayout).visibility == View.VISIBLE) R.id.matchProgressLayout else R.id.storyRecyclerView
      // When the progress layout is not visible, the story recycler layout receives the result
      // instead.
      val responseLayout = findViewCached(layoutId) as ApiViewStateConstraintLayout?
      val adapter = responseLayout?.recyclerView?.adapter as? BaseListAdapter<Any>
      when (apiResponse) {
        is ApiResult.ApiError -> {
          responseLayout?.swipeRefreshLayout?.isRefreshing = false
          responseLayout?.showState(
            iconRes = R.drawable.ic_footy_logo,
            message = apiResponse.errorMessage,
            buttonTextRes = R.string.button_try_again,
            listener = null
          )
        }
        is ApiResult.Success -> {
          // The refreshing flag is read before the block at the end clears it, so the refresher
          // runs only for a pull-to-refresh result.
          val swipeRefreshState = responseLayout?.swipeRefreshLayout?.isRefreshing ?: false
          if (swipeRefreshState) responseLayout?.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
          // List payloads go through ViewStateRunnable and any other payload goes through
          // PageAdapter; posting delays the adapter update to a later pass of the view's message
          // queue.
          val list = apiResponse.data as? List<*>
          if (list != null) responseLayout?.recyclerView?.post(ViewStateRunnable(adapter, list, responseLayout, apiResponse, null, emptyList()))
          else responseLayout?.recyclerView?.post(PageAdapter(adapter, apiResponse, responseLayout, fragment))
          responseLayout?.scrollListener?.reset()
          // Without a recycler, the payload is cast to ChallengeModel and its challenges are
          // passed to ChallengeRefreshHandler through ifNotNull.
          if (responseLayout?.recyclerView == null) {
            apiResponse.data?.let {
              ((it as ChallengeModel).challenges).ifNotNull(ChallengeRefreshHandler(fragment))
            }
            responseLayout?.showContent(emptyList())
          }
          // This re-enables swipe refresh, which the Loading branch disables for first loads and
          // load-more.
          responseLayout?.swipeRefreshLayout?.apply {
            isRefreshing = false
            isEnabled = true
          }
        }
        is ApiResult.Idle -> {
          val swipeRefreshState = responseLayout?.swipeRefreshLayout?.isRefreshing ?: false
          // For example, with no refresh running and 0 items (a null adapter also counts as 0),
          // the full no-internet state is shown; with items already listed, they stay and only a
          // snackbar appears.
          if (swipeRefreshState.not() && (adapter?.itemCount ?: 0) <= 0) {
            responseLayout?.showState(
              iconRes = R.drawable.ic_no_internet_24dp,
              titleRes = R.string.no_internet_title,
              messageRes = R.string.no_internet_message,
              buttonTextRes = R.string.button_try_again,
              listener = null,
              isNetworkError = true
            )
          } else {
            responseLayout?.swipeRefreshLayout?.isRefreshing = false
            responseLayout?.swipeRefreshLayout?.isEnabled = true
            responseLayout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
            responseLayout?.let { layout ->
              layout.rootView?.let { rootView ->
                layout.context?.showSnackbar(rootView, messageRes = R.string.no_internet_message, isError = true)
              }
            }
          }
        }
        is ApiResult.Loading -> {
          // Disabling swipe refresh stops a pull-to-refresh from starting while the next page
          // loads.
          if (apiResponse.isLoadMore) {
            responseLayout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
            responseLayout?.swipeRefreshLayout?.isEnabled = false
          } else {
            responseLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
            // A refresh shows only the swipe spinner, while a first load replaces the layout with
            // its loading view.
            if (!apiResponse.isRefresh) {
              responseLayout?.showLoading()
              responseLayout?.swipeRefreshLayout?.isEnabled = false
            }
          }
        }
        else -> {}
      }
      // Ending the with block on Unit keeps the when expression from becoming its result.
      Unit
    }
  }
}
