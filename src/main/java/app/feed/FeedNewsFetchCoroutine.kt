/*
 * Fetches a ten-item feed page from the view model's page and filter fields, sets hasMore on
 * success, then posts the result to feedState.
 */
package app.feed

import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.FeedModel
import app.network.ApiResult

suspend fun fetchNewsFeeds(
    feedViewModel: FeedViewModel
) = feedViewModel.run {
    feedState.postValue(
        api.fetchFeed(
            ApiRequest(
                page = page,
                pagesize = 10,
                type = contentType,
                filterType = tabType,
                otherFilter = feedTypes,
            )
        ).also { result ->
            if (result is ApiResult.Success<*>) {
                val feed = result.data as FeedModel?
                if (feed != null) {
                    // A null or zero nextPage clears hasMore, while nextPage 3 sets it.
                    hasMore = (feed.nextPage ?: 0) > 0
                }
            }
        }
    )
}
