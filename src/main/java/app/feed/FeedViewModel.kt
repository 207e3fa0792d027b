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

class FeedViewModel(private val api: ApiService, private val preference: PreferenceStore): ViewModel() {

    val feedState = MutableLiveData<ApiResult<FeedModel>>()
    val voteState = MutableLiveData<Triple<Int, Int, ApiResult<SuccessMessage>>>()
    val likeState = MutableLiveData<Pair<Int, ApiResult<SuccessMessage>>>()

    private var page = 1
    private var hasMore = false
    var contentType = "stories"
    var tabType = "match"
    var feedTypes = "foryou,followers"

    init {
        loadFeed()
    }

    fun loadFeed(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        if(isLoadMore && !hasMore) return
        page = if(isLoadMore) {
            page + 1
        } else 1
        feedState.value = ApiResult.Loading(isRefresh, isLoadMore)
        viewModelScope.launch {
        }
    }

    fun likeMatch(challenge: Challenge?, score: String?, matchId: Int) {
        viewModelScope.launch {
            likeState.value = Pair(matchId, api.likeMatch(ApiRequest(challengeId = challenge?.topicId, score = score)))
        }
    }

    fun voteMatch(position: Int, vote: Int, challenge: Challenge?) {
        viewModelScope.launch {
            voteState.value = Triple(position, vote, api.voteMatch(ApiRequest(accept = vote,
                topicId = challenge?.topicId
            )))
        }
    }
}
