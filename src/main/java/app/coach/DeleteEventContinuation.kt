package app.coach

import com.cyrelin.app.ui.common.model.ApiRequest
import kotlinx.coroutines.CoroutineScope

/** Deletes one repeat of a team event; the answer goes to [CoachViewModel.updateEvent] with the row's position. */
class DeleteEventContinuation(
    private val viewModel: CoachViewModel,
    private val position: Int,
    private val repeatId: Int?,
    private val eventId: Int?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateEvent.value =
            position to viewModel.api.deleteEvent(ApiRequest(teamEventRepeatId = repeatId, eventId = eventId))
    }
}
