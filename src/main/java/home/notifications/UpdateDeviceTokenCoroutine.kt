package home.notifications

import app.signin.SignInViewModel
import app.signin.updateDeviceTokenCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The launch block Java hands to `BuildersKt.launch`: sends the device token through [viewModel]. */
class UpdateDeviceTokenCoroutine(
    private val viewModel: SignInViewModel,
    private val token: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<in Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? =
        suspend { viewModel.updateDeviceTokenCoroutine(token) }.startCoroutineUninterceptedOrReturn(continuation)
}
