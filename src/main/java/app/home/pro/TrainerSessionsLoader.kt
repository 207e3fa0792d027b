/*
 * Fetches trainer sessions, passing limit as trainerId along with the mode filter, and stores the
 * result in trainerSession.
 */
package app.home.pro

import com.cyrelin.app.ui.common.model.ApiRequest

class TrainerSessionsLoader(
    private val viewModel: ProViewModel,
    private val limit: Int?,
    private val filter: String
) {
    suspend fun load() = with(viewModel) {
        trainerSession.value = api.getTrainerSessions(ApiRequest(trainerId = limit, mode = filter))
    }
}
