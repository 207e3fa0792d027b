package alvozo

import com.cyrelin.app.ui.common.model.ApiRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The coroutine the testing rating screen's submit button launches (app.constants.SubmitClickListener case 4):
 * it completes the testing exercise with the entered [score] — as an exercise of the user's program when [type]
 * is "Program", else as a Pro testing exercise — and posts the answer to the view model's testingResult.
 */
class TestingRatingContinuation(
    private val viewModel: ProTestingRatingViewModel,
    private val type: String,
    private val score: String,
    private val userProgramId: Int,
    private val exerciseId: Int,
    private val exerciseType: String?,
    private val duration: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<in Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? =
        suspend { submit() }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun submit() {
        val program = type == "Program"
        val request = ApiRequest(
            duration = duration,
            userProgramId = if (program) userProgramId else null,
            programExerciseId = if (program) exerciseId else null,
            proTestingExerciseId = if (program) null else exerciseId,
            score = score.toInt(),
            type = type,
            exerciseType = exerciseType
        )
        viewModel.testingResult.value =
            if (program) viewModel.api.programRating(request) else viewModel.api.completeTestingExercise(request)
    }
}
