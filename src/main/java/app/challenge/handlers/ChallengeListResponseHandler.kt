/*
 * Applies the challenge-list API result to the fragment's adapter and progress layout. Loading
 * shows the progress view only when no pull-to-refresh is running, and every result then stops the
 * refresh spinner. A non-null success payload, and any result that is neither success nor loading,
 * reset the adapter to a leading null item before showing content.
 */
package app.challenge.handlers

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeModel
import com.cyrelin.app.ui.home.challenge.ChallengeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout as SwipeRefresh

class ChallengeListResponseHandler(
    private val fragment: ChallengeFragment,
) : (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        val shouldShowLoadingActivity = response is ApiResult.Loading
        if (shouldShowLoadingActivity) {
            // Without a swipe layout no loading state is shown
            val refreshing = (fragment.findCachedViewById(R.id.swipeRefreshLayout) as SwipeRefresh?)?.isRefreshing ?: true
            // A pull-to-refresh already in progress suppresses the separate progress view.
            if (!refreshing) {
                (fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout).showLoading()
            }
        }
        (fragment.findCachedViewById(R.id.swipeRefreshLayout) as SwipeRefresh?)?.isRefreshing = false
        val isSucceed = response is ApiResult.Success
        if (response is ApiResult.Success<*>) {
            (response.data as ChallengeModel?)?.let {
                fragment.myChallengeAdapter.clear()
                // The leading null stays even when the payload holds no challenges.
                fragment.myChallengeAdapter.setItems(listOf(null))
                // An empty or null list leaves only the null item. Otherwise null followed by the
                // challenges is passed, so three challenges give a four-item argument.
                it.data?.takeIf { it.isNotEmpty() }?.toList()?.let { fragment.myChallengeAdapter.setItems(listOf(null) + it) }
                (fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout).showContent(emptyList())
            }
        }
        // Errors and idle results show the null-only list as content, not an error state.
        if (!isSucceed && !shouldShowLoadingActivity) {
            fragment.myChallengeAdapter.clear()
            fragment.myChallengeAdapter.setItems(listOf(null))
            (fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout).showContent(emptyList())
        }
    }
}
