package app.evaluation

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.CoachPlayer
import com.cyrelin.app.ui.common.model.EvaluationNote
import com.cyrelin.app.ui.common.model.EvaluationReviewRequest
import com.cyrelin.app.ui.common.model.PelveRaCategory
import com.cyrelin.app.ui.common.model.PelveRaReview
import com.cyrelin.app.ui.common.model.PelveRaSection
import com.cyrelin.app.ui.common.model.PelveRaSubCategory
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview
import com.cyrelin.app.ui.common.model.PlayerNotesRequest
import com.cyrelin.app.ui.common.model.Team
import kotlinx.coroutines.launch

// Members of EvaluationViewModel (and model names) that the evaluation screens call.

/** The ratings tab opens first until a season has been loaded once. */
fun EvaluationViewModel.isFirstLoad(): Boolean = firstLoad

val EvaluationViewModel.isFirstLoad: Boolean @JvmName("firstLoadValue") get() = firstLoad

fun EvaluationViewModel.setSelectedPlayer(player: CoachPlayer?) {
    selectedPlayer = player
}

fun EvaluationViewModel.currentPlayer(): CoachPlayer? = selectedPlayer

fun EvaluationViewModel.setSelectedTeam(team: Team?) {
    selectedTeam = team
}

/** The list may be swiped to refresh at any time. */
fun EvaluationViewModel.shouldRetry(): Boolean = true

/** The player list's swipe refresh loads the selected team's players again. */
fun EvaluationViewModel.updateSelection(selected: List<*>) {
    fetchPlayerInformation(true)
}

fun EvaluationViewModel.fetchNotes(isRefresh: Boolean, isLoadMore: Boolean, firstPage: Int) {
    if (!isLoadMore) page = firstPage
    fetchNotes(isRefresh, isLoadMore)
}

fun EvaluationViewModel.deleteNote(note: EvaluationNote?, id: Int? = note?.id) {
    note ?: return
    viewModelScope.launch { deleteNotes(id, note) }
}

fun androidx.recyclerview.widget.RecyclerView.staggeredGridLayoutManager(spanCount: Int) {
    layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(spanCount, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)
}

/** The notes of the selected player (or team) in the selected season, filtered by note type and event type. */
fun EvaluationViewModel.notesRequest() = PlayerNotesRequest(
    id = if (evaluationType == "team") selectedTeam?.id else selectedPlayer?.playerId,
    seasonId = seasonId,
    page = page,
    pagesize = 20,
    moduleType = evaluationType,
    type = if (playerInfo?.id == 222) "coach" else "player",
    eventType = teamInfo?.name
)

/** Sends the team's ratings and section notes. */
fun EvaluationViewModel.submitEvaluation(request: EvaluationReviewRequest) {
    teamSuccessMessage.value = ApiResult.Loading()
    viewModelScope.launch {
        teamSuccessMessage.value = api.addTeamEvaluation(request)
    }
}

/** Sends the player's ratings and section notes. */
suspend fun evaluationSubmit(viewModel: EvaluationViewModel, request: EvaluationReviewRequest) {
    viewModel.playerSuccessMessage.value = ApiResult.Loading()
    viewModel.playerSuccessMessage.value = viewModel.api.addPlayerEvaluation(request)
}

val PlayerEvaluationReview.seasonId: Int? get() = season_id
val PelveRaReview.seasonId: Int? get() = season_id
val PelveRaReview.reviewId: Int? get() = id
val PelveRaReview.sections: List<PelveRaSection>? get() = evaluationSections
val PelveRaSection.evaluationCategories: List<PelveRaCategory?>? get() = evaluationCategory
val PelveRaCategory?.evaluationSubCategories: List<PelveRaSubCategory>? get() = this?.evaluationSubCategory
val Team.teamId: Int? get() = id
