/*
 * Most public calls post a Loading value to one of the LiveData fields below and then, in a
 * viewModelScope coroutine, store the ApiService result in that same field. The paged loaders for
 * exercise hashtags, challenges and user search share one page counter: a fresh load resets it to
 * 1 and a load-more adds 1. Searches share searchJob, so a newer search cancels a pending one.
 * Creating a challenge reads the opponentUser and challengeExercise selections held here and sends
 * them as multipart form data with an optional video and thumbnail. The one-line methods near the
 * end only forward to the main loaders.
 */
package app.challenge.create

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.ui.filter.FileRequestBody
import app.ui.filter.SingleLiveEvent
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.ChallengeDetailsModel
import com.cyrelin.app.ui.common.model.ChallengeExercise
import com.cyrelin.app.ui.common.model.ChallengeExerciseModel
import com.cyrelin.app.ui.common.model.ChallengeModel
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.cyrelin.app.ui.common.model.ChallengeUserModel
import com.cyrelin.app.ui.common.model.ExerciseChallengeModel
import com.cyrelin.app.ui.common.model.HashTag
import com.cyrelin.app.ui.common.model.HashTagModel
import com.cyrelin.app.ui.common.model.MyAllChallengesModel
import com.cyrelin.app.ui.common.model.PrivateMatchResultModel
import com.cyrelin.app.ui.common.model.RandomOpponent
import com.cyrelin.app.ui.common.model.SuccessMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.preferences.PreferenceStore
import java.io.File
import app.challenge.create.deleteChallenge as deleteChallengeCall
import app.challenge.create.voteMatch as voteMatchCall
import app.challenge.create.exerciseHashTags as exerciseHashTagsCall
import app.challenge.create.exerciseHashTagsChallenges as exerciseHashTagsChallengesCall
import app.challenge.create.searchUser as searchUserCall
import app.challenge.create.submitMatch as submitMatchCall

class ChallengeViewModel(
    internal val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    /**
     * Shared page counter for loadExerciseChallenges, loadChallenges and searchUsers. After a
     * fresh load (page 1), two load-more calls request page 3. Because the counter is shared,
     * starting a fresh load of one list also resets the position of the others.
     */
    var page: Int = 1
    /**
     * Acts as a gate for the load-more paths: a load-more call returns at once unless this is
     * true, and then it changes neither page nor any state.
     */
    var isLoading = false
    var hasMorePages = true
    /**
     * Holds the latest search-style coroutine. searchUsers and searchHashTag cancel it before
     * starting. challengeExercise also stores its job here, so a search started later cancels a
     * pending exercise load.
     */
    var searchJob: Job? = null

    val hashTagsState = MutableLiveData<ApiResult<HashTagModel>>()
    val randomOpponentState = MutableLiveData<ApiResult<RandomOpponent>>()
    val userSearchState = MutableLiveData<ApiResult<ChallengeUserModel>>()
    val exerciseState = MutableLiveData<ApiResult<ChallengeExerciseModel>>()
    val createChallengeState = SingleLiveEvent<ApiResult<SuccessMessage>>()
    val myChallengesState = SingleLiveEvent<ApiResult<ChallengeModel>>()
    val myAllChallengesState = SingleLiveEvent<ApiResult<MyAllChallengesModel>>()
    val challengeDetailsState = SingleLiveEvent<ApiResult<ChallengeDetailsModel>>()
    val acceptRejectState = SingleLiveEvent<ApiResult<SuccessMessage>>()
    val cancelChallengeState = SingleLiveEvent<ApiResult<SuccessMessage>>()
    val privateMatchResultState = SingleLiveEvent<ApiResult<PrivateMatchResultModel>>()
    val pairedSuccessState = SingleLiveEvent<Pair<Int, ApiResult<SuccessMessage>>>()

    val exerciseChallengesState = MutableLiveData<ApiResult<ExerciseChallengeModel>>()

    val challengesState = MutableLiveData<ApiResult<ChallengeModel>>()

    val matchScoresState = MutableLiveData<Triple<Int, Int, ApiResult<SuccessMessage>>>()

    // the extension files write these under their backing names
    internal val _randomOpponentState get() = randomOpponentState
    internal val _exerciseChallengesState get() = exerciseChallengesState
    internal val _matchScoresState get() = matchScoresState
    internal val _cancelChallengeState get() = cancelChallengeState
    internal val _pairedSuccessState get() = pairedSuccessState
    internal val _createChallengeState get() = createChallengeState
    internal val _userSearchState get() = userSearchState
    internal val _challengesState get() = challengesState
    val challengeDetails get() = challengeDetailsState
    val voteResult = SingleLiveEvent<Pair<Int, ApiResult<SuccessMessage>>>()
    /**
     * Returns the shared page counter itself, not a separate type value.
     */
    val currentType get() = page

    var selectedHashTags = ArrayList<HashTag>()
    /**
     * Both selections are read by createChallenge at call time to fill opponent_user_id and
     * challenge_exercise_id.
     */
    var opponentUser: ChallengeUser? = null
    var challengeExercise: ChallengeExercise? = null

    fun loadExerciseChallenges(
        search: String,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        // A load-more call while isLoading is false is dropped before it touches page or posts
        // Loading.
        if (isLoadMore && !isLoading) return
        // A load-more advances the shared counter before the request reads it; any other call
        // restarts at page 1.
        if (isLoadMore) page++ else page = 1

        // Loading is posted synchronously, before the coroutine starts, and carries both flags so
        // observers can tell a refresh from an appended page.
        exerciseChallengesState.value = ApiResult.Loading(isRefresh, isLoadMore)
        viewModelScope.launch {
            // The alias resolves to the package-level exerciseHashTags import, not to the private
            // member of the same name below.
            exerciseHashTagsCall(search)
        }
    }

    // Loads challenges of the given type, optionally for a single exercise
    fun loadChallenges(
        type: String,
        challengeExerciseId: Int?=null,
        showLoader: Boolean = false,
        isLoadMoreTime: Boolean = false
    ) {
        if (isLoadMoreTime && !isLoading) return
        if (isLoadMoreTime) page++ else page = 1

        challengesState.value = ApiResult.Loading(showLoader, isLoadMoreTime)
        viewModelScope.launch {
            exerciseHashTagsChallengesCall(challengeExerciseId, type)
        }
    }


    fun searchUsers(search: String, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // Cancelling happens before the load-more guard, so even a dropped load-more call stops
        // the pending search.
        searchJob?.cancel()
        if (isLoadMore && !isLoading) return
        if (isLoadMore) page++ else page = 1

        userSearchState.value = ApiResult.Loading(isRefresh, isLoadMore)
        // The new job is kept so the next searchUsers or searchHashTag call can cancel it.
        searchJob = viewModelScope.launch {
            searchUserCall(search)
        }
    }

    /**
     * Builds the request from the page value already set by the caller plus the search topic, then
     * stores the service result in exerciseChallengesState.
     */
    private suspend fun exerciseHashTags(search: String?) {
        val apiRequest = ApiRequest().apply {
            this.page = this@ChallengeViewModel.page
            this.topic = search
        }
        exerciseChallengesState.value = api.getExerciseHashTags(apiRequest)
    }

    /**
     * Sends the current page, the optional exercise id as recordId, and the list type; a null id
     * is passed through as is.
     */
    private suspend fun exerciseHashTagsChallenges(challengeExerciseId: Int?, type: String) {
        val apiRequest = ApiRequest().apply {
            this.page = this@ChallengeViewModel.page
            this.recordId = challengeExerciseId
            this.type = type
        }
        challengesState.value = api.getExerciseHashTagsChallenges(apiRequest)
    }

    private suspend fun searchUser(search: String) {
        val apiRequest = ApiRequest().apply {
            this.page = this@ChallengeViewModel.page
            this.search = search
        }
        userSearchState.value = api.searchUser(apiRequest)
    }

    /**
     * Sends an accept or reject answer as multipart: challenge_id and is_opponent_accept as
     * text/plain parts, plus optional opponent video and image thumbnail parts.
     */
    fun acceptRejectChallengeApiState(
        isOpponentAccept: Int,
        challengeId: Int,
        video: FileRequestBody? = null,
        videoThumb: File? = null
    ) {
        val param = HashMap<String, RequestBody>()
        param["challenge_id"] = challengeId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        param["is_opponent_accept"] =
            isOpponentAccept.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        var multipartBodyVideo: MultipartBody.Part? = null
        video?.let {
            multipartBodyVideo =
                MultipartBody.Part.createFormData("opponent_user_video", it.file.name, it)
        }
        var multipartBodyVideoThumb: MultipartBody.Part? = null
        videoThumb?.let {
            val mediaType = "image/*".toMediaTypeOrNull()
            multipartBodyVideoThumb = MultipartBody.Part.createFormData(
                "opponent_user_video_thumb",
                it.name,
                it.asRequestBody(mediaType)
            )
        }

        // Loading is posted only for a call without video; when a video is attached, nothing is
        // posted until the result arrives.
        if (video == null)
            acceptRejectState.value = ApiResult.Loading()

        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly from the
            // coroutine is allowed.
            acceptRejectState.value =
                api.acceptRejectChallenge(multipartBodyVideo, multipartBodyVideoThumb, param)
        }
    }

    fun challengeDetails(id: Int) {
        challengeDetailsState.value = ApiResult.Loading()
        viewModelScope.launch {
            val apiRequest = ApiRequest().apply {
                this.challengeId = id
            }
            challengeDetailsState.value = api.getChallengeDetails(apiRequest)
        }
    }


    /**
     * The exercise load is stored in searchJob, so searchUsers or searchHashTag cancel it if they
     * start before it finishes.
     */
    fun challengeExercise(isRefresh: Boolean) {
        exerciseState.value = ApiResult.Loading(isRefresh)
        searchJob = viewModelScope.launch {
            exerciseState.value = api.getChallengeExercise()
        }
    }

    fun getMyAllChallenges(isRefresh: Boolean) {
        myAllChallengesState.value = ApiResult.Loading(isRefresh)
        viewModelScope.launch {
            myAllChallengesState.value = api.getMyAllChallenges()
        }
    }

    fun myChallenges(isRefresh: Boolean) {
        myChallengesState.value = ApiResult.Loading(isRefresh)
        viewModelScope.launch {
            myChallengesState.value = api.getMyChallenges()
        }
    }


    /**
     * Uses a fixed request of page 1 with 50 results rather than the shared page counter.
     * Cancelling the previous job means only the latest query's result reaches hashTagsState.
     */
    fun searchHashTag(search: String, isRefresh: Boolean) {
        searchJob?.cancel()
        hashTagsState.value = ApiResult.Loading(isRefresh)
        searchJob = viewModelScope.launch {
            val apiRequest = ApiRequest().apply {
                this.page = 1
                this.pagesize = 50
                this.search = search
            }
            hashTagsState.value = api.searchHashTags(apiRequest)
        }
    }

    /**
     * Builds the challenge as multipart. type is always sent, hastag_id and title only when
     * non-empty, and both ids are taken from the stored selections.
     */
    fun createChallenge(
        video: FileRequestBody? = null,
        videoThumb: File? = null,
        title: String?,
        id: String?,
        type: String
    ) {
        val param = HashMap<String, RequestBody>()
        param["type"] = type.toRequestBody("text/plain".toMediaTypeOrNull())
        if (!id.isNullOrEmpty())
            param["hastag_id"] = id.toRequestBody("text/plain".toMediaTypeOrNull())
        // If opponentUser (or, below, challengeExercise) is null, toString on the null id produces
        // the text null, and that text is sent as the field value.
        param["opponent_user_id"] =
            opponentUser?.id.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        param["challenge_exercise_id"] =
            challengeExercise?.id.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        if (!title.isNullOrEmpty())
            param["title"] = title.toRequestBody("text/plain".toMediaTypeOrNull())


        var multipartBodyVideo: MultipartBody.Part? = null
        video?.let {
            multipartBodyVideo =
                MultipartBody.Part.createFormData("from_user_video", it.file.name, it)
        }
        var multipartBodyVideoThumb: MultipartBody.Part? = null
        videoThumb?.let {
            val mediaType = "image/*".toMediaTypeOrNull()
            multipartBodyVideoThumb = MultipartBody.Part.createFormData(
                "from_user_video_thumb",
                it.name,
                it.asRequestBody(mediaType)
            )
        }

        // As in acceptRejectChallengeApiState, Loading is posted only when no video part is
        // attached.
        if (video == null)
            createChallengeState.value = ApiResult.Loading()

        viewModelScope.launch {
            // The alias resolves to the package-level submitMatch import, not to the private
            // submitMatch below.
            submitMatchCall(multipartBodyVideo, multipartBodyVideoThumb, param)
        }
    }

    /**
     * Sends the prepared parts to api.createChallenge and stores the result in
     * createChallengeState.
     */
    private suspend fun submitMatch(
        video: MultipartBody.Part?,
        videoThumb: MultipartBody.Part?,
        param: HashMap<String, RequestBody>
    ) {
        createChallengeState.value = api.createChallenge(video, videoThumb, param)
    }

    /**
     * recordId is sent in the request's result field, next to the challenge id; both may be null.
     */
    fun submitPrivateMatchResult(challengeId: Int?, recordId: String?) {
        privateMatchResultState.value = ApiResult.Loading()
        viewModelScope.launch {
            val apiRequest = ApiRequest().apply {
                this.challengeId = challengeId
                this.result = recordId
            }
            privateMatchResultState.value = api.submitPrivateMatchResult(apiRequest)
        }
    }

    fun loadMyChallenges(isRefresh: Boolean) = myChallenges(isRefresh)

    fun loadMyAllChallenges(isRefresh: Boolean) = getMyAllChallenges(isRefresh)

    /**
     * Same call as loadMyAllChallenges, posting to myAllChallengesState.
     */
    fun refresh(isRefresh: Boolean) = getMyAllChallenges(isRefresh)

    /**
     * isIncludingSelected is passed on as searchHashTag's isRefresh flag, so it only affects the
     * Loading value.
     */
    fun searchHashTags(query: String, isIncludingSelected: Boolean) = searchHashTag(query, isIncludingSelected)

    fun loadChallengeExercise(isRefresh: Boolean) = challengeExercise(isRefresh)

    fun fetchExercises(isRefresh: Boolean) = challengeExercise(isRefresh)

    fun getChallengeDetails(id: Int) = challengeDetails(id)

    fun acceptOrRejectChallenge(status: Int, id: Int, videoFile: FileRequestBody?, imageFile: File?) =
        acceptRejectChallengeApiState(status, id, videoFile, imageFile)

    /**
     * Posts Loading to randomOpponentState before selectRandomOpponent runs in the scope.
     */
    fun searchRandomUser() {
        randomOpponentState.value = ApiResult.Loading()
        viewModelScope.launch { selectRandomOpponent() }
    }

    /**
     * Posts no Loading state. The list position is passed through with the challenge id to the
     * package-level deleteChallenge import.
     */
    fun deleteChallenge(position: Int, challengeId: Int?) {
        viewModelScope.launch { deleteChallengeCall(position, challengeId) }
    }

    /**
     * Forwards the list position, voted user and match id to the package-level voteMatch import.
     */
    fun voteMatch(position: Int, userId: Int, matchId: Int?) {
        viewModelScope.launch { voteMatchCall(position, userId, matchId) }
    }

    /**
     * voteOn is used both as the request's userId and as the first value of the posted pair, and
     * challengeId becomes challengeMatchId.
     */
    fun voteMatch(challengeId: Int?, voteOn: Int) {
        viewModelScope.launch {
            voteResult.value = Pair(voteOn, api.voteMatch(ApiRequest(userId = voteOn, challengeMatchId = challengeId)))
        }
    }

    /**
     * The video is required and always sent as the video part. thumbnail is optional, description
     * is sent only when non-empty, and hastag_id is always sent. No Loading state is posted before
     * the upload.
     */
    fun createStory(privacy: String, description: String?, hashTagIds: String, video: FileRequestBody, thumbnail: File?) {
        val param = HashMap<String, RequestBody>()
        param["type"] = privacy.toRequestBody("text/plain".toMediaTypeOrNull())
        if (!description.isNullOrEmpty())
            param["description"] = description.toRequestBody("text/plain".toMediaTypeOrNull())
        param["hastag_id"] = hashTagIds.toRequestBody("text/plain".toMediaTypeOrNull())
        val videoPart = MultipartBody.Part.createFormData("video", video.file.name, video)
        val thumbPart = thumbnail?.let {
            MultipartBody.Part.createFormData("video_thumb", it.name, it.asRequestBody("image/*".toMediaTypeOrNull()))
        }
        viewModelScope.launch { createStory(videoPart, thumbPart, param) }
    }
}
