/*
 * Sends the game-result form through saveGameResult and puts the response into the view model's
 * deleteEvent value.
 */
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
        eventId = goalsScored,
        you = gameSummary,
        opp = p1Evaluation,
        result = coachGameId
    ))
}
