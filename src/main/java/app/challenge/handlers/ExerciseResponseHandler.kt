/*
 * Applies an exercise-challenge API result to the fragment's list, and every result stops the
 * swipe spinner. A failure other than Loading may clear the header adapter. If the adapter is then
 * empty, it shows a message chosen by whether the exercise button is selected. A non-null success
 * payload shows content and passes its data to ExerciseHeaderUpdater.
 */
package app.challenge.handlers

import androidx.appcompat.widget.AppCompatButton
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ExerciseChallengeModel
import com.cyrelin.app.ui.home.challenge.ChallengeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout as SwipeRefresh
import app.util.ifNotNull

class ExerciseResponseHandler(
    private val fragment: ChallengeFragment,
) : (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        (fragment.findCachedViewById(R.id.swipeRefreshLayout) as SwipeRefresh?)?.isRefreshing = false
        val isSucceed = response is ApiResult.Success
        if (!isSucceed && response !is ApiResult.Loading) {
            // With currentType 1 the old items are dropped, so the empty check below sees no
            // items.
            if (fragment.viewModel.currentType == 1) {
                fragment.exerciseChallengeHeaderAdapter.clear()
            }
            // For other types, items already loaded stay visible and no message replaces them.
            if (fragment.exerciseChallengeHeaderAdapter.isEmpty()) {
                (fragment.findCachedViewById(R.id.exerciseRecyclerView) as ApiViewStateConstraintLayout).showState(
                    message = fragment.getString(
                        if ((fragment.findCachedViewById(R.id.exerciseButton) as AppCompatButton).isSelected) R.string.no_matches
                        else R.string.no_stories
                    )
                )
            }
        }
        if (response is ApiResult.Success<*>) {
            (response.data as ExerciseChallengeModel?)?.let {
                (fragment.findCachedViewById(R.id.exerciseRecyclerView) as ApiViewStateConstraintLayout).showContent(emptyList())
                // The same currentType rule decides whether old items are cleared before the new
                // ones are set.
                it.data.ifNotNull(ExerciseHeaderUpdater(fragment))
            }
        }
    }
}
