/*
 * Holds the coach screen's filter state and runs its network calls in viewModelScope, posting each
 * ApiResult for the UI. Screen state such as schedules, seasons, player, team and custom fields
 * lives in MutableLiveData. One-off outcomes such as save, update, delete, graph and page go
 * through SingleLiveEvent. Callers set teamId, selectedTeam, category, dateRange and sportName
 * before loadPlayerGraph, which does nothing until all five are non-null. Most loaders post
 * Loading first, then replace it with the API result.
 */
package app.coach

import android.util.SparseBooleanArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.constants.AppConstants
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import app.ui.filter.SingleLiveEvent
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.CoachGraphModel
import com.cyrelin.app.ui.common.model.CustomFieldModel
import com.cyrelin.app.ui.common.model.IDPSeasonModel
import com.cyrelin.app.ui.common.model.Input
import com.cyrelin.app.ui.common.model.PlayerModel
import com.cyrelin.app.ui.common.model.ScheduleModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.TeamModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

class CoachViewModel(val api: ApiService, val preference: PreferenceStore) : ViewModel() {
    val scheduleResult = MutableLiveData<ApiResult<ScheduleModel>>()
    val seasonResult = MutableLiveData<ApiResult<IDPSeasonModel>>()
    val playerResult = MutableLiveData<ApiResult<PlayerModel>>()
    val teamResult = MutableLiveData<ApiResult<TeamModel>>()
    val pageEvent = SingleLiveEvent<Int>()
    val saveEvent = SingleLiveEvent<ApiResult<SuccessMessage>>()
    val updateEvent = SingleLiveEvent<Pair<Int, ApiResult<SuccessMessage>>>()
    val deleteEvent = SingleLiveEvent<ApiResult<SuccessMessage>>()
    val graphEvent = SingleLiveEvent<ApiResult<CoachGraphModel>>()
    val customFieldResult = MutableLiveData<ApiResult<CustomFieldModel>>()

    var teamId: Int? = null
    var sportName: String? = null
    var selectedTeam: OptionsData? = null
    var dateRange: String? = null
    var category: String? = null
    var season: String? = null
    var seasonId: Int? = null
    var seasonName: String? = null
    var selectedItems: SparseBooleanArray = SparseBooleanArray()
    /**
     * timeRange holds no state of its own: it returns selectedTeam, so both always change
     * together.
     */
    val timeRange: OptionsData? get() = selectedTeam
    var playerName: String? = null
    var matchType: String? = null

    private var teamSchedulesJob: Job? = null
    private var seasonJob: Job? = null

    fun loadSeason() {
        // Cancelling first means an older season request cannot overwrite a newer one.
        seasonJob?.cancel()
        seasonJob = viewModelScope.launch {
            seasonResult.value = api.getSeasons()
        }.apply {
            // Runs when the job finishes or is cancelled, dropping the reference.
            invokeOnCompletion {
                seasonJob = null
            }
        }
    }

    fun loadPlayerGraph() {
        if (teamId != null &&
            selectedTeam != null &&
            category != null &&
            dateRange != null &&
            sportName != null) {
            graphEvent.value = ApiResult.Loading()
            viewModelScope.launch {
                // Report key: the option's id for type 2 options, otherwise derived from the option's name
                val strTeamId = if (selectedTeam?.type == 2) {
                    selectedTeam?.id.toString()
                } else {
                    if (sportName == "Footy") {
                        selectedTeam?.name?.lowercase(Locale.getDefault())?.replace(" ", "_")
                    } else {
                        if (AppConstants.reportMetrics[1] == selectedTeam?.name) "Efforts" else selectedTeam?.name
                    }
                }
                // dateRanges[0] maps to lastyear, dateRanges[1] to last30days, and any other
                // value, null excluded by the guard, to last7days; the sport "Practice" is sent as
                // "Session".
                graphEvent.value = api.getPlayerGraph(ApiRequest(
                    filterType = if (dateRange == AppConstants.dateRanges[0]) {
                        "lastyear"
                    } else if (dateRange == AppConstants.dateRanges[1]) {
                        "last30days"
                    } else "last7days",
                    type = if (sportName == "Practice") "Session" else sportName,
                    teamId = teamId,
                    otherFilter = strTeamId,
                    data = category
                )
                )
            }
        }
    }

    fun loadPlayerInformation(playerId: Int? = null, teamId: Int? = null, isRefresh: Boolean = false) {
        // isRefresh is passed through in the Loading value.
        playerResult.value = ApiResult.Loading(isRefresh)
        viewModelScope.launch {
            playerResult.value = api.getPlayerInformation(
                ApiRequest(
                    teamId = teamId ?: this@CoachViewModel.teamId,
                    teamEventRepeatId = playerId
                )
            )
        }
    }

    fun updateSelections(ratings: List<Input>) {
        saveEvent.value = ApiResult.Loading()
        viewModelScope.launch {
            // The save runs in savePlayerInfoCoroutine on a copy of ratings, so later changes to
            // the caller's list do not reach it.
            savePlayerInfoCoroutine(this@CoachViewModel, ratings.toMutableList())
        }
    }

    /**
     * A suspend call that runs in the caller's coroutine and posts no Loading value; it returns
     * whatever saveGameResultCoroutine returns.
     */
    suspend fun saveGameResult(teamEventId: Int?, you: String, opp: String, result: String) =
        saveGameResultCoroutine(this, teamEventId, you, opp, result)

    fun loadTeamSchedules(isRefresh: Boolean) {
        // While a schedule load is active, further calls, refreshes included, are ignored; with no
        // teamId, nothing is posted at all.
        if (teamSchedulesJob == null || teamSchedulesJob?.isActive == false) {
            teamId?.let {
                scheduleResult.value = ApiResult.Loading(isRefresh)
                teamSchedulesJob = viewModelScope.launch {
                    scheduleResult.value = api.getTeamSchedules(
                        ApiRequest(
                            teamId = teamId
                        )
                    )
                }
            }
        }
    }
}
