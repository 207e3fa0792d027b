/*
 * Maps the ApiResult in a Triple's third slot onto the fragment's feedProgressLayout: a loading
 * view for Loading and content otherwise, plus an error snackbar for ApiError, ServerError and
 * Idle. A non-null SuccessMessage on success starts a new loadFeed call.
 */
package app.feed

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.feed.FeedFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar

class FeedStatePairHandler(private val feedFragment: FeedFragment) :
    (Triple<*, *, ApiResult<*>>) -> Unit {
    override fun invoke(pair: Triple<*, *, ApiResult<*>>) {
        val apiState = pair.third
        // This is null once the fragment's view is gone, and every layout call below is then
        // skipped.
        val layout =
            feedFragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.feedProgressLayout)
        if (apiState is ApiResult.Loading) {
            layout?.showLoading(emptyList())
        } else if (apiState is ApiResult.Success<*>) {
            apiState.run {
                (apiState.data as SuccessMessage?)?.run {
                    // The adapter's shouldRefresh() result is passed through as loadFeed's first
                    // argument.
                    feedFragment.feedViewModel.loadFeed(feedFragment.feedAdapter.shouldRefresh())
                }
            }
            layout?.showContent(emptyList())
        } else if (apiState is ApiResult.ApiError) {
            layout?.showContent(emptyList())
            layout?.context?.showSnackbar(
                layout,
                when (apiState) {
                    else -> null
                }, isError = true
            )
        } else if (apiState is ApiResult.ServerError) {
            layout?.showContent(emptyList())
            layout?.context?.showSnackbar(layout, apiState.errorMessage, isError = true)
        } else if (apiState is ApiResult.Idle) {
            // Idle is treated as the no-internet case.
            layout?.showContent(emptyList())
            layout?.context?.showSnackbar(
                layout,
                layout.getString(R.string.no_internet_message),
                isError = true
            )
        }
    }
}
