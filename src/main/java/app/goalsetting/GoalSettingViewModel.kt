/*
 * Holds the goal-setting screen's state and runs its network loads. Each load method puts a
 * Loading result into its LiveData, launches a coroutine in viewModelScope, and then replaces that
 * value with the ApiService result. College, school and IDP-data loads share one loadingJob, so a
 * request is dropped while another of them is running. College and school lists page through
 * results using a page counter and a can-load-more flag. The suspend save and fetch methods set
 * LiveData from the caller's coroutine. Plan and review loads go through helper fetcher classes
 * that write into this view model's LiveData.
 */
package app.goalsetting

import android.util.SparseBooleanArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.ui.filter.SingleLiveEvent
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.EvteBexModel
import com.cyrelin.app.ui.common.model.IDPModel
import com.cyrelin.app.ui.common.model.IDPPlanModel
import com.cyrelin.app.ui.common.model.IDPPlanReviewRequest
import com.cyrelin.app.ui.common.model.IDPReviewModel
import com.cyrelin.app.ui.common.model.IDPSeasonModel
import com.cyrelin.app.ui.common.model.CoachPlayerModel
import com.cyrelin.app.ui.common.model.SchoolCheckListModel
import com.cyrelin.app.ui.common.model.SchoolFilterModel
import com.cyrelin.app.ui.common.model.SchoolModel
import com.cyrelin.app.ui.common.model.SaveCheckListRequest
import com.cyrelin.app.ui.common.model.SaveSchoolRequest
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.TeamModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.preferences.PreferenceStore

class GoalSettingViewModel(
    val api: ApiService,
    val preference: PreferenceStore
) : ViewModel() {

    /**
     * Required by loadIdpData: while this is null, that call does nothing. selectedSeasonId also
     * reads it.
     */
    var idpId: Int? = null
    var playerId: Int? = null
    var collegeSearchQuery: String? = null
    var schoolSearchQuery: String? = null

    val idpDataLiveData = MutableLiveData<ApiResult<IDPModel>>()
    val idpSeasonLiveData = MutableLiveData<ApiResult<IDPSeasonModel>>()
    /**
     * Shared by loadCollegeResources, loadSchools and loadIdpData. Each of them assigns its own
     * coroutine here, so a running load of one type blocks requests of the other two types.
     */
    private var loadingJob: Job? = null
    /**
     * Read from preferences once, when the view model is created, and reused by every load that
     * takes no explicit user id.
     */
    var userId: Int = preference.getUserId()
    val playerInfoLiveData = MutableLiveData<ApiResult<CoachPlayerModel>>()
    val teamLiveData = MutableLiveData<ApiResult<TeamModel>>()
    val idpPlanLiveData = MutableLiveData<ApiResult<IDPPlanModel>>()
    val idpReviewLiveData = MutableLiveData<ApiResult<IDPReviewModel>>()
    val saveReviewResult = SingleLiveEvent<ApiResult<SuccessMessage>>()
    val schoolFilter = MutableLiveData<ApiResult<SchoolFilterModel>>()

    val schools = SingleLiveEvent<ApiResult<SchoolModel>>()
    var schoolPage = 1
    var canLoadMoreSchools = false

    val collegeResources = SingleLiveEvent<ApiResult<EvteBexModel>>()
    private var collegePage = 1
    private var canLoadMoreColleges = false

    val checkList = SingleLiveEvent<ApiResult<SchoolCheckListModel>>()

    val schoolPlans = SingleLiveEvent<Pair<Int, ApiResult<SuccessMessage>>>()

    val planDeleteResult = SingleLiveEvent<ApiResult<SuccessMessage>>()
    val planUpdateResult = SingleLiveEvent<ApiResult<SuccessMessage>>()

    var isIdpSaved: Boolean? = null
    var selectedTab = 1

    var expandedCollegeItems = SparseBooleanArray()
    var expandedSchools = SparseBooleanArray()
    var expandedPlans = SparseBooleanArray()
    /**
     * Starts with position 0 selected, so the first entry is already chosen before the user picks
     * any.
     */
    var selectedSchools = SparseBooleanArray().apply {
        // one item selected by default
        put(0, true)
    }

    var isCoachPlayer: Boolean? = null

    /**
     * A fresh load resets the page to 1. With loadMore set, the call goes ahead only if the last
     * successful page reported a next page. Because canLoadMoreColleges starts false, a loadMore
     * call has no effect until one fresh load has succeeded.
     */
    fun loadCollegeResources(
        search: String,
        isSilentLoading: Boolean = false,
        loadMore: Boolean = false
    ) {
        // A null job counts as not running. So does a finished job, including a cancelled one.
        val previousLoadRunning = loadingJob?.isCompleted == false
        if (previousLoadRunning.not() &&
            (loadMore.not() || canLoadMoreColleges)
        ) {
            // Example: after pages 1 and 2 have loaded, collegePage is 2; a loadMore call requests
            // page 3, and a fresh search requests page 1 again.
            if (loadMore) collegePage++ else collegePage = 1
            collegeResources.value = ApiResult.Loading(isSilentLoading, loadMore)
            loadingJob = viewModelScope.launch {
                asyncLoadColleges(search)
            }
        }
    }

    private suspend fun asyncLoadColleges(search: String) {

        // Each request asks for 20 items. An empty search string is sent as null, and the grade
        // comes from collegeSearchQuery.
        val resources = api.getCollegeResources(
            userId = userId,
            ApiRequest(
                page = collegePage,
                pagesize = 20,
                search = search.takeIf { it.isNotEmpty() },
                grade = this.collegeSearchQuery
            )
        )

        if (resources is ApiResult.Success) {
            resources.data?.let {
                // A missing nextPage counts as 0, so nextPage null or 0 stops paging, while
                // nextPage 4 allows another loadMore. A failed result, or success with no data,
                // leaves the flag as it was.
                canLoadMoreColleges = (it.nextPage ?: 0) > 0
            }
        }

        collegeResources.value = resources
    }

    fun loadCheckList(isSilentLoading: Boolean) {
        // This load has no running-job guard. Repeated calls each launch a request, and the last
        // one to finish sets the final value.
        checkList.value = ApiResult.Loading(isSilentLoading)
        viewModelScope.launch {
            checkList.value = api.getCheckList(userId = userId)
        }
    }

    fun loadIdpData(isSilentLoading: Boolean) {
        // This guard reads isActive rather than isCompleted. A null job, or one that has finished,
        // lets the load proceed.
        val previousLoadRunning = loadingJob?.isActive == true
        if (previousLoadRunning.not() && idpId != null) {
            idpDataLiveData.value = ApiResult.Loading(isSilentLoading)
            loadingJob = viewModelScope.launch {
                idpDataLiveData.value = api.getIdpData(ApiRequest(idpId = idpId))
            }
        }
    }

    fun loadPlayerInfo(isSilentLoading: Boolean = false, isSelectionMode: Boolean = false) {
        playerInfoLiveData.value = ApiResult.Loading(isSilentLoading)
        viewModelScope.launch {
            // The request sends playerId in its teamId field.
            playerInfoLiveData.value = api.getPlayerInfo(
                ApiRequest(teamId = playerId)
            )
        }
    }

    fun loadSchools(
        search: String,
        isSilentLoading: Boolean = false,
        loadMore: Boolean = false
    ) {
        val previousLoadRunning = loadingJob?.isCompleted == false
        // This follows the same gating as loadCollegeResources, using schoolPage and
        // canLoadMoreSchools.
        if (previousLoadRunning.not() && (loadMore.not() || canLoadMoreSchools)) {
            if (loadMore) schoolPage++ else schoolPage = 1
            schools.value = ApiResult.Loading(isSilentLoading, loadMore)
            loadingJob = viewModelScope.launch {
                getSchools(this@GoalSettingViewModel, search)

            }
        }
    }

    val selectedSeasonId get() = idpId
    var sizeStateSelections = SparseBooleanArray()

    /**
     * LiveData.value may only be set on the main thread, so callers of these suspend setters must
     * run on it.
     */
    suspend fun getSchoolDivision() {
        schoolFilter.value = api.getGalroRenFilterData()
    }

    suspend fun saveSchool(position: Int, request: SaveSchoolRequest) {
        // The list position is paired with the result so that an observer can tell which row the
        // save belongs to.
        schoolPlans.value = position to api.saveSchool(userId, request)
    }

    suspend fun saveCheckList(request: SaveCheckListRequest) {
        planDeleteResult.value = api.saveSchoolData(userId, request)
    }

    suspend fun getTeams() {
        teamLiveData.value = api.getTeams()
    }

    suspend fun fetchIdpSeasons() = IdpSeasonFetcher(this).fetch()

    fun loadIdpPlan(idpId: Int?, userId: Int?) {
        // These fetches do not use loadingJob, so they can run alongside the guarded loads and
        // each other.
        viewModelScope.launch { IdpPlanFetcher(this@GoalSettingViewModel, userId, idpId).fetch() }
    }

    fun loadIdpReview(idpId: Int?, userId: Int?) {
        viewModelScope.launch { IdpReviewFetcher(this@GoalSettingViewModel, userId, idpId).fetch() }
    }

    /**
     * The selected items are ignored; this only reloads player info silently.
     */
    fun loadPlayerInfo(@Suppress("UNUSED_PARAMETER") selectedItems: List<Int>) = loadPlayerInfo(isSilentLoading = true)

    fun saveIdpPlanReview(userId: Int?, review: IDPPlanReviewRequest) {

        // A null, zero or negative userId falls back to the stored user id. For example, 0 uses
        // the preference value, while 17 stays 17.
        val userInfo = userId.takeIf { (it ?: 0) > 0 } ?: preference.getUserId()
        saveReviewResult.value = ApiResult.Loading()
        viewModelScope.launch {
            saveReviewResult.value = api.saveIdpPlanReview(userInfo, review)
        }
    }
}
