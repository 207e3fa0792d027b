package app.evaluation

import com.cyrelin.app.ui.common.model.EvaluationNote
import com.cyrelin.app.ui.common.model.EvaluationUpdateNoteModel
import com.cyrelin.app.ui.common.model.PlayerNotesRequest
import app.network.ApiResult

/**
 * Sends a delete request for the note with [id]. Role 221 is sent as "player",
 * any other or missing role as "coach".
 * On success the deleted [evaluationNote] is posted, otherwise the failed result.
 */
suspend fun EvaluationViewModel.deleteNotes(id: Int?, evaluationNote: EvaluationNote) {
    val playerNotesRequest = PlayerNotesRequest(
        id = id,
        type = if (playerInfo?.id == 221) {"player"} else {"coach"},
        notes = "",
        mode = "delete"
    )
        when (val noteResult = api.postPlayerNotes(playerNotesRequest)) {
            is ApiResult.Success -> noteDeleteLiveData.value = ApiResult.Success(
                EvaluationUpdateNoteModel(evaluationNote), null
            )
            else -> noteDeleteLiveData.value = noteResult
        }
}
