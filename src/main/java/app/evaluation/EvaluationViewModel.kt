/*
 * Keeps the state for an evaluation screen that shows player reviews, team reviews, seasons,
 * player info and paged notes, and publishes each network result through LiveData. Loading a
 * season starts the flow: the season fetch picks a default season only while seasonId is null,
 * then loads that season's evaluations and refreshes the notes. Each evaluation fetch caches the
 * full list, filters it locally by season, posts the filtered list and selects its first review.
 * The select methods search only the cached lists, so they do nothing until a fetch has succeeded.
 */
package app.evaluation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coach.OptionsData
import com.cyrelin.app.ui.common.model.ApiRequest
import app.network.ApiResult
import app.network.ApiService
import com.cyrelin.app.ui.common.model.CoachPlayer
import com.cyrelin.app.ui.common.model.CoachPlayerModel
import com.cyrelin.app.ui.common.model.EvaluationNote
import com.cyrelin.app.ui.common.model.EvaluationNoteModel
import com.cyrelin.app.ui.common.model.EvaluationUpdateNoteModel
import com.cyrelin.app.ui.common.model.IDPSeasonModel
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview
import com.cyrelin.app.ui.common.model.PlayerEvaluationReviewModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.Team
import com.cyrelin.app.ui.common.model.PelveRaReview
import com.cyrelin.app.ui.common.model.PelveRaReviewModel
import com.cyrelin.app.ui.common.model.TeamModel
import app.ui.filter.SingleLiveEvent
import com.squareup.moshi.Moshi
import app.preferences.PreferenceStore
import kotlinx.coroutines.launch

/**
 * Every request runs in viewModelScope, so any call still in flight is cancelled when the view
 * model is cleared.
 */
class EvaluationViewModel(val api: ApiService, val preference: PreferenceStore, moshi: Moshi) :
    androidx.lifecycle.ViewModel() {
    /**
     * Read by fetchPlayerInformation when it builds its request.
     */
    var playerId: Int? = null
    /**
     * Both season fetches choose a default only while this is null, so a season set earlier
     * survives later season loads.
     */
    var seasonId: Int? = null
    var playerInfo: OptionsData? = null
    var teamInfo: OptionsData? = null
    /**
     * Full, unfiltered result of the last successful player evaluation fetch;
     * filterPlayerEvaluations and selectPlayerEvaluation both read from it.
     */
    var playerEvaluations: List<PlayerEvaluationReview>? = null
    var selectedPlayer: CoachPlayer? = null
    var selectedPlayerEvaluation: PlayerEvaluationReview? = null
    var selectedTeam: Team? = null
    /**
     * Same role as playerEvaluations for team reviews, with null entries already removed.
     */
    var teamEvaluations: List<PelveRaReview>? = null
    var selectedPelveRa: PelveRaReview? = null
    var firstLoad = true
    val playerInfoLiveData = MutableLiveData<ApiResult<CoachPlayerModel>>()
    val teamsLiveData = MutableLiveData<ApiResult<TeamModel>>()

    val playerEvaluationsLiveData =
        MutableLiveData<ApiResult<PlayerEvaluationReviewModel>>()
    val filteredPlayerEvaluationsLiveData =
        MutableLiveData<ApiResult<PlayerEvaluationReviewModel>>()

    val selectedPlayerEvaluationLiveData =
        MutableLiveData<ApiResult<PlayerEvaluationReview>>()
    val seasonLiveData = MutableLiveData<ApiResult<IDPSeasonModel>>()
    val playerSuccessMessage = SingleLiveEvent<ApiResult<SuccessMessage>>()

    val teamEvaluationsLiveData =
        MutableLiveData<ApiResult<PelveRaReviewModel>>()
    val filteredTeamEvaluationsLiveData =
        MutableLiveData<ApiResult<PelveRaReviewModel>>()

    val selectedPelveRaLiveData =
        MutableLiveData<ApiResult<PelveRaReview>>()
    val teamSuccessMessage = SingleLiveEvent<ApiResult<SuccessMessage>>()

    var seasonName: String? = null
    var evaluationType = "player"

    /**
     * Page of notes to request: reset to 1 on a fresh load and increased by one on each accepted
     * load-more.
     */
    var page = 1
    /**
     * While this is false, load-more calls to fetchNotes return without changing page or posting
     * anything.
     */
    var canLoadMore: Boolean = false
    val notesLiveData = MutableLiveData<ApiResult<EvaluationNoteModel>>()
    /**
     * Example: with page 3 and canLoadMore true, fetchNotes(isLoadMore = true) moves page to 4,
     * while fetchNotes(true) resets it to 1. The Loading value carries both flags so the UI can
     * tell a refresh from a load-more.
     */
    fun fetchNotes(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        if (isLoadMore && !canLoadMore) return

        if (isLoadMore) {
            page++
        } else {
            page = 1
        }
        notesLiveData.value = ApiResult.Loading(isRefresh, isLoadMore)
        viewModelScope.launch {
            // notesRequest() runs inside the coroutine, after page has already been updated above.
            notesLiveData.value = api.getEvaluationNotes(notesRequest())
        }
    }

    /**
     * Asks for the first 50 reviews of the player with no season in the request; seasons are
     * filtered locally. Filtered results go out through postValue, which is delivered later on the
     * main thread, so observers of the raw result can see it before the filtered list.
     */
    fun fetchPlayerEvaluations(seasonId: Int?, playerId: Int?) {
        playerEvaluationsLiveData.value = ApiResult.Loading()
        viewModelScope.launch {
            api.getPlayerEvaluations(
                ApiRequest(
                    playerId = playerId,
                    page = 1,
                    pagesize = 50
                )
            ).let {
                // A failure or null data leaves the cached list and the current selection
                // untouched.
                if (it is ApiResult.Success) {
                    it.data?.let { model ->
                        playerEvaluations = model.data
                        filterPlayerEvaluations(seasonId)
                    }
                }
                playerEvaluationsLiveData.value = it
            }
        }
    }

    /**
     * Returns quietly when nothing is cached or no review has this id. The -1 passed by
     * filterPlayerEvaluations for an empty season therefore leaves the previous selection in
     * place.
     */
    fun selectPlayerEvaluation(playerEvaluationId: Int) {
        val review =
            playerEvaluations?.firstOrNull { it.id == playerEvaluationId } ?: return
        selectedPlayerEvaluationLiveData.value = ApiResult.Success(review, "")
    }

    fun fetchPlayerEvaluationSeason() {
        seasonLiveData.value = ApiResult.Loading()
        viewModelScope.launch {
            api.getSeasons().let {
                if (it is ApiResult.Success) {
                    it.data?.let { seasons ->
                        if (seasonId == null) {
                            // The first season in the response becomes the default.
                            seasonId = seasons.data?.firstOrNull()?.id
                            seasonName = seasons.data?.firstOrNull()?.name
                            fetchPlayerEvaluations(seasonId, selectedPlayer?.playerId)
                            fetchNotes(true)
                        }
                    }
                }
                seasonLiveData.value = it
            }
        }
    }

    /**
     * Example: with cached reviews in seasons 3, 3 and 5, seasonId 5 posts one review with "Data
     * Found." and selects it. seasonId 7 posts an empty list with "No Record Found." and produces
     * reviewId -1.
     */
    fun filterPlayerEvaluations(seasonId: Int?) {
        val items = playerEvaluations?.filter { it.seasonId == seasonId }
        // True both when nothing is cached (items null) and when no review matches the season.
        if (items.orEmpty().isNullOrEmpty()) {
            selectedPlayerEvaluation = null
            filteredPlayerEvaluationsLiveData.postValue(
                ApiResult.Success(
                    PlayerEvaluationReviewModel(
                        data = emptyList(),
                        message = "No Record Found."
                    ),
                    "No Record Found."
                )
            )
        } else {
            filteredPlayerEvaluationsLiveData.postValue(
                ApiResult.Success(
                    PlayerEvaluationReviewModel(
                        data = items,
                        message = "Data Found."
                    ),
                    "Data Found."
                )
            )
        }
        // Runs the same filter again to take the first match's id, or -1 when there is none.
        val reviewId =
            playerEvaluations?.filter { it.seasonId == seasonId }?.firstOrNull()?.id ?: -1
        selectPlayerEvaluation(reviewId)
    }


    fun fetchTeams() {
        teamsLiveData.value = ApiResult.Loading()
        viewModelScope.launch {
            teamsLiveData.value = api.getTeams()
        }
    }

    /**
     * Mirrors filterPlayerEvaluations for team reviews, but selection is keyed by reviewId instead
     * of id.
     */
    fun filterTeamEvaluations(seasonId: Int?) {
        val items = teamEvaluations?.filter { it.seasonId == seasonId }
        if (items.orEmpty().isNullOrEmpty()) {
            selectedPelveRa = null
            filteredTeamEvaluationsLiveData.postValue(
                ApiResult.Success(
                    PelveRaReviewModel(
                        data = emptyList(),
                        message = "No Record Found."
                    ),
                    "No Record Found."
                )
            )
        } else {
            filteredTeamEvaluationsLiveData.postValue(
                ApiResult.Success(
                    PelveRaReviewModel(
                        data = items,
                        message = "Data Found."
                    ),
                    "Data Found."
                )
            )
        }
        val reviewId =
            teamEvaluations?.filter { it.seasonId == seasonId }?.firstOrNull()?.reviewId ?: -1
        selectPelveRa(reviewId)
    }

    /**
     * Sends the team id in the request's userId field and asks for the first 50 reviews, filtered
     * locally by season.
     */
    fun fetchTeamEvaluations(seasonId: Int?, teamId: Int?) {
        teamEvaluationsLiveData.value = ApiResult.Loading()
        viewModelScope.launch {
            api.getTeamEvaluations(
                ApiRequest(
                    userId = teamId,
                    page = 1,
                    pagesize = 50
                )
            ).let {
                if (it is ApiResult.Success) {
                    it.data?.let { model ->
                        teamEvaluations = model.data?.filterNotNull()
                        filterTeamEvaluations(seasonId)
                    }
                }
                teamEvaluationsLiveData.value = it
            }
        }
    }

    /**
     * Matches on reviewId and, like selectPlayerEvaluation, returns quietly when nothing matches.
     */
    fun selectPelveRa(pelveRaId: Int) {
        val review =
            teamEvaluations?.firstOrNull { it.reviewId == pelveRaId } ?: return
        selectedPelveRaLiveData.value =
            ApiResult.Success(review, "")
    }

    /**
     * Same flow as fetchPlayerEvaluationSeason, except the default season loads team evaluations
     * for selectedTeam.
     */
    fun fetchPelveRaSeason() {
        seasonLiveData.value = ApiResult.Loading()
        viewModelScope.launch {
            api.getSeasons().let {
                if (it is ApiResult.Success) {
                    it.data?.let { seasons ->
                        if (seasonId == null) {
                            seasonId = seasons.data?.firstOrNull()?.id
                            seasonName = seasons.data?.firstOrNull()?.name
                            fetchTeamEvaluations(seasonId, selectedTeam?.id)
                            fetchNotes(true)
                        }
                    }
                }
                seasonLiveData.value = it
            }
        }
    }


    /**
     * showLoader is passed into the Loading state so the UI can decide whether to show a loader.
     */
    fun fetchPlayerInformation(showLoader: Boolean) {
        playerInfoLiveData.value = ApiResult.Loading(showLoader)

        viewModelScope.launch {
            val request = ApiRequest(
                teamId = playerId
            )
            api.getPlayerInfo(request).let {
                playerInfoLiveData.value = it
            }
        }
    }

    val noteUpdateLiveData = MutableLiveData<ApiResult<EvaluationUpdateNoteModel>>()

    val noteDeleteLiveData = MutableLiveData<ApiResult<EvaluationUpdateNoteModel>>()
    /**
     * Unlike the fetches, this posts no Loading state first; only the API result is published, and
     * the three arguments are passed through unchanged.
     */
    fun updateNote(note: EvaluationNote?, notes: String, selfEvaluationId: Int?) {

        viewModelScope.launch {
            noteUpdateLiveData.value = api.updateEvaluationNote(selfEvaluationId, notes, note)
        }
    }

}
