/*
 * Builds a save-event request from form values and stores the API response in the view model's
 * saveEvent.
 */
package app.coach

import com.cyrelin.app.ui.common.model.ApiRequest
import app.util.format
import app.util.normalize

suspend fun saveEventCoroutine(
    viewModel: CoachViewModel,
    eventType: String,
    eventDate: String,
    eventTime: String,
    gameId: String?,
    notes: String?,
    teamId: Int?
) {

    viewModel.saveEvent.value = viewModel.api.saveEvent(ApiRequest(
        type = if (eventType == "Game") "Game" else "Session",
        coachTeamId = teamId,
        coachSeasonId = viewModel.seasonId,
        date = eventDate.format(),
        time = if (eventType == "Game") null else eventTime.format(),
        note = if (eventType == "Game") null else notes.normalize(),
        gameId = if (eventType == "Game") gameId else null,
    ))
}
