package app.coach

import com.cyrelin.app.ui.common.model.ApiRequest

suspend fun saveGameResultCoroutine(
    viewModel: CoachViewModel,
    goalsScored: Int?,
    gameSummary: String?,
    p1Evaluation: String?,
    coachGameId: String?
) {

    viewModel.deleteEvent.value = viewModel.api.saveGameResult(ApiRequest(
        goalsScored = goalsScored,
        gameSummary = gameSummary,
        privateDevelopmentOverview = p1Evaluation,
        coachGameId = coachGameId
    ))
}
