/*
 * Holds the pro-area screen state as LiveData and SingleLiveEvent streams and fills them from
 * ApiService calls. Each public load method first posts a Loading value, then launches a coroutine
 * in viewModelScope. That coroutine writes the API result either directly or through a loader
 * object that receives this view model and can write into its fields. Because viewModelScope runs
 * on the main dispatcher, these value assignments happen on the main thread. The paginated lists
 * share one page counter and one hasMorePages flag, and getProgramEvents reads teamId, so those
 * fields must be set before the matching call.
 */
package app.home.pro

import android.util.SparseBooleanArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceStore
import app.network.ApiResult
import app.network.ApiService
import app.ui.filter.SingleLiveEvent
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.ClubProgramModel
import com.cyrelin.app.ui.common.model.CreateProgramRequest
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.cyrelin.app.ui.common.model.FeaturedSessionModel
import com.cyrelin.app.ui.common.model.PlayerProgramModel
import com.cyrelin.app.ui.common.model.ProModel
import com.cyrelin.app.ui.common.model.ProSessionModel
import com.cyrelin.app.ui.common.model.ProgramEventModel
import com.cyrelin.app.ui.common.model.ProgramModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.TeamResourceModel
import com.cyrelin.app.ui.common.model.ZaldaNixFilterModel
import com.cyrelin.app.ui.common.model.TrainerSession
import com.cyrelin.app.ui.common.model.VideoAnalysisFilterModel
import com.cyrelin.app.ui.common.model.VideoAnalysisModel
import kotlinx.coroutines.launch

class ProViewModel(
    val api: ApiService,
    val preferences: PreferenceStore
) : ViewModel() {
    /**
     * Carries the list position and session next to the result so an observer can update the
     * matching row; joinSession emits it twice, Loading then the outcome, with the same position
     * and session.
     */
    val joinSessionResult: SingleLiveEvent<Triple<ApiResult<SuccessMessage>, Int, FeaturedSession?>> =
        SingleLiveEvent()
    /**
     * Shared page cursor for loadZaldaNix, loadVideoAnalyses and loadPlayerPrograms: a load-more
     * call on any of them advances this one value, and a non-load-more call resets it to 1.
     */
    var page = 1
    /**
     * None of this class's own methods read these filter and sort fields; sortBy starts as "date"
     * and the others as empty strings.
     */
    var filterQuery = ""
    var filterLevel = ""
    var sortBy = "date"
    var filterTeam = ""
    var filterCategory = ""
    var filterStatus = ""
    /**
     * Sparse id-to-boolean maps; the selected getters further down return these same instances.
     */
    var selectedTeams = SparseBooleanArray()
    var selectedCategories = SparseBooleanArray()
    var selectedStatuses = SparseBooleanArray()
    var selectedTitle: String? = null
    var searchText: String? = null
    val proSessions = MutableLiveData<ApiResult<ProSessionModel>>()
    val proModels = MutableLiveData<ApiResult<ProModel>>()
    val playerPrograms = MutableLiveData<ApiResult<PlayerProgramModel>>()
    val successMessage = SingleLiveEvent<ApiResult<SuccessMessage>>()
    /**
     * The paginated loads only read this flag here, and it starts false, so load-more calls are
     * skipped until something sets it true.
     */
    var hasMorePages = false

    val featuredSessions = MutableLiveData<ApiResult<FeaturedSessionModel>>()
    val trainerSession = MutableLiveData<ApiResult<TrainerSession>>()

    val createProgramResult = SingleLiveEvent<ApiResult<SuccessMessage>>()
    val programs = SingleLiveEvent<ApiResult<ProgramModel>>()
    /**
     * Cleared only when createProgram gets a Success carrying non-null data; any other outcome
     * leaves it as it was.
     */
    var pendingProgramRequest: CreateProgramRequest? = null
    /**
     * Read by getProgramEvents as the request's typeId; stays 0 until a caller sets it.
     */
    var teamId = 0
    var selectedDate: java.util.Calendar = java.util.Calendar.getInstance()

    fun createProgram(req: CreateProgramRequest?) {
        // Loading is posted synchronously, before the coroutine starts, so observers see it even
        // when req is null.
        createProgramResult.value = ApiResult.Loading()
        viewModelScope.launch {
            // With a null req no request is sent and result is null, which is then posted to
            // createProgramResult as is.
            val result = req?.let { api.createProgram(it) }
            if (result is ApiResult.Success && result.data != null) {
                pendingProgramRequest = null
            }
            createProgramResult.value = result
        }
    }

    fun getAllSessions(date: String, isPro: Boolean, isRefresh: Boolean) {
        // isRefresh is carried only in the Loading value; the request itself does not use it.
        featuredSessions.value = ApiResult.Loading(isRefresh = isRefresh)
        viewModelScope.launch {
            // isPro picks the access level: true sends "pro", false sends "train".
            val request = ApiRequest(
                date = date,
                accessLevel = if (isPro) "pro" else "train"
            )
            val result = api.getSessions(request)
            featuredSessions.value = result
        }
    }

    val programEvents = MutableLiveData<ApiResult<ProgramEventModel>>()
    val videoAnalysisFilters = MutableLiveData<ApiResult<VideoAnalysisFilterModel>>()
    val videoAnalyses = MutableLiveData<ApiResult<VideoAnalysisModel>>()
    val clubPrograms = MutableLiveData<ApiResult<ClubProgramModel>>()
    val zaldaNixFilters = MutableLiveData<ApiResult<ZaldaNixFilterModel>>()
    val zaldaNix = MutableLiveData<ApiResult<TeamResourceModel>>()

    fun getProgramEvents(isRefresh: Boolean) {
        programEvents.value = ApiResult.Loading(isRefresh = isRefresh)
        viewModelScope.launch {
            // Uses the current teamId field rather than a parameter, with type "section", so
            // teamId must be set before this call.
            val request = ApiRequest(
                typeId = teamId,
                type = "section"
            )
            val result = api.getProgramEvents(request)
            programEvents.value = result
        }
    }

    fun getPrograms() {
        programs.value = ApiResult.Loading()
        viewModelScope.launch {
            val result = api.getPrograms()
            programs.value = result
        }
    }


    fun joinSession(position: Int, session: FeaturedSession?) {
        joinSessionResult.value = Triple(ApiResult.Loading(), position, session)
        viewModelScope.launch {
            // A null session sends a null featuredSessionId, and the request still goes out.
            val request = ApiRequest(
                featuredSessionId = session?.id,
                type = "featured"
            )
            val result = api.joinSession(request)
            joinSessionResult.value = Triple(result, position, session)
        }
    }

    fun loadProModels(isRefresh: Boolean) {
        proModels.value = ApiResult.Loading(isRefresh = isRefresh)
        viewModelScope.launch {
            // The loader receives this view model and the access level "pro"; this method writes
            // nothing to proModels after the Loading value.
            ProDataLoader(this@ProViewModel, "pro").load()
        }
    }

    /**
     * Alias of loadProModels that passes the same isRefresh flag.
     */
    fun loadData(isRefresh: Boolean) = loadProModels(isRefresh)

    fun loadProSessions(isRefresh: Boolean) {
        proSessions.value = ApiResult.Loading(isRefresh = isRefresh)
        viewModelScope.launch {
            ProSessionsLoader(this@ProViewModel, "pro").load()
        }
    }

    fun loadZaldaNix(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // A load-more request only runs while more pages remain
        if (!isLoadMore || hasMorePages) {
            // Example: page is 3 and hasMorePages is true; a load-more makes it 4, while any
            // non-load-more call sets it back to 1 before loading.
            if (isLoadMore) {
                page++
            } else {
                page = 1
            }
            // Both flags are passed positionally, isRefresh first and then isLoadMore, so the
            // observer can tell which kind of load is in flight.
            zaldaNix.value = ApiResult.Loading(isRefresh, isLoadMore)
            viewModelScope.launch {
                // page already holds its new value when this loader runs, since the change above
                // happens before the launch.
                ZaldaNixPageLoader(this@ProViewModel).invoke()
            }
        }
    }

    /**
     * Same paging rules as loadZaldaNix, but the result goes to videoAnalyses; it shares page with
     * the other two lists.
     */
    fun loadVideoAnalyses(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // A load-more request only runs while more pages remain
        if (!isLoadMore || hasMorePages) {
            if (isLoadMore) {
                page++
            } else {
                page = 1
            }
            videoAnalyses.value = ApiResult.Loading(isRefresh, isLoadMore)
            viewModelScope.launch {
                VideoAnalysesLoader(this@ProViewModel).invoke()
            }
        }
    }

    /**
     * Same paging rules again, for playerPrograms.
     */
    fun loadPlayerPrograms(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // A load-more request only runs while more pages remain
        if (!isLoadMore || hasMorePages) {
            if (isLoadMore) {
                page++
            } else {
                page = 1
            }
            playerPrograms.value = ApiResult.Loading(isRefresh, isLoadMore)
            viewModelScope.launch {
                PlayerProgramLoader(this@ProViewModel).load()
            }
        }
    }

    fun loadTrainerSession(id: Int?, level: String?) {
        trainerSession.value = ApiResult.Loading(isRefresh = false)
        viewModelScope.launch {
            // A null level reaches the loader as an empty string, while id is passed on even when
            // null.
            TrainerSessionsLoader(this@ProViewModel, id, level.orEmpty()).load()
        }
    }
    // resources
    // The list screens' multi-select filters: topics, positions, age groups (ids marked true)
    val selectedSessions get() = selectedTeams
    /**
     * These aliases are get-only properties, so each read returns whatever instance selectedTeams,
     * selectedCategories or selectedStatuses holds at that moment, including after reassignment.
     */
    val selectedPrograms get() = selectedCategories
    val selectedEvents get() = selectedStatuses

    fun loadTeamResourceFilters() {
        // Unlike the other loads, it posts no Loading value first, so zaldaNixFilters changes only
        // when the response arrives.
        viewModelScope.launch { ZaldaNixFilterLoader(this@ProViewModel)() }
    }

    /**
     * A suspend function with no launch of its own: the caller supplies the coroutine and, because
     * it assigns LiveData.value, must call it on the main thread.
     */
    suspend fun loadVideoAnalysisFilters() {
        videoAnalysisFilters.value = api.getVideoAnalysisFilters()
    }

    /**
     * Loads a single item by id into the same zaldaNix stream the paginated list uses, without
     * touching page or hasMorePages.
     */
    fun getZaldaNix(id: Int) {
        zaldaNix.value = ApiResult.Loading()
        viewModelScope.launch { ZaldaNixLoader(this@ProViewModel, id)() }
    }

    /** One video analysis's details, into videoAnalyses. */
    fun fetchProfileRating(id: Int) {
        // Like getZaldaNix, it leaves page and hasMorePages untouched while reusing the paginated
        // list's stream.
        videoAnalyses.value = ApiResult.Loading()
        viewModelScope.launch { videoAnalyses.value = api.getVideoAnalysis(id) }
    }
}
