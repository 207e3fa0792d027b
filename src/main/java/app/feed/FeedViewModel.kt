/*
 * Exposes feed, like and vote results as LiveData for the UI to observe. loadFeed sets the paging
 * state, posts a Loading state and launches the fetch in viewModelScope. likeMatch and voteMatch
 * call the API in a coroutine and post the result, tagged with a match id or list position so
 * observers can tell which item it belongs to. The first load starts on construction.
 */
package app.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.common.model.FeedModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import kotlinx.coroutines.launch

class FeedViewModel(val api: ApiService, private val preference: PreferenceStore): ViewModel() {

    val feedState = MutableLiveData<ApiResult<FeedModel>>()
    val voteState = MutableLiveData<Triple<Int, Int, ApiResult<SuccessMessage>>>()
    val likeState = MutableLiveData<Pair<Int, ApiResult<SuccessMessage>>>()

    /**
     * The current page, 1-based, which loadFeed keeps up to date.
     */
    var page = 1
    var hasMore = false
    var contentType = "stories"
    var tabType = "match"
    var feedTypes = "foryou,followers"

    init {
        loadFeed()
    }

    fun loadFeed(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // Load-more does nothing when no further page is known. Otherwise load-more moves to the
        // next page, and any other call resets to page 1. For example, page 3 with load-more
        // becomes 4, and a refresh from page 3 goes back to 1.
        if(isLoadMore && !hasMore) return
        page = if(isLoadMore) {
            page + 1
        } else 1
        // Set synchronously before the coroutine starts, so observers get Loading before any
        // result.
        feedState.value = ApiResult.Loading(isRefresh, isLoadMore)
        viewModelScope.launch {
            fetchNewsFeeds(this@FeedViewModel)
        }
    }

    fun likeMatch(challenge: Challenge?, score: String?, matchId: Int) {
        viewModelScope.launch {
            // The score is sent as the request type, and the result is paired with matchId.
            likeState.value = Pair(matchId, api.likeMatch(ApiRequest(challengeId = challenge?.id, type = score)))
        }
    }

    fun voteMatch(challenge: Challenge?, position: Int, vote: Int) {
        viewModelScope.launch {
            // The result is tagged with the list position and the vote value that was sent.
            voteState.value = Triple(position, vote, api.voteMatch(ApiRequest(accept = vote,
                topicId = challenge?.id
            )))
        }
    }
}
