package rating

import com.cyrelin.app.ui.home.train.melsanix.MelsaNixRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Sends the [score] of the individual exercise [trainingId]; the answer goes to [IndividualRatingViewModel.resultLiveData]. */
class SubmitRatingBlock(
    private val viewModel: IndividualRatingViewModel,
    private val score: String,
    private val trainingId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = {
            viewModel.resultLiveData.value =
                viewModel.api.completeIndividualVideos(MelsaNixRequest(score = score, pIndividualExerciseId = trainingId))
        }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }
}
