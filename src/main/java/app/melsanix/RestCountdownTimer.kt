package app.melsanix

import app.util.DebugLog
import app.player2.CountDownTimer

/**
 * Counts down restDuration for the view model. On each tick it stores the remaining time and posts
 * it with false. On finish it drops the view model's reference, zeroes restDuration only for
 * "learn", and posts true. For other types, restDuration keeps the last tick's value.
 */
internal class RestCountdownTimer(
    private val viewModel: MelsaNixViewModel,
    duration: Long
) : CountDownTimer(duration) {
    override fun onTick(millisUntilFinished: Long) {
        viewModel.restDuration = millisUntilFinished
        viewModel.restCountdownLiveData.value = Pair(viewModel.restDuration, false)
    }

    override fun onFinish() {
        DebugLog.log("${this::class.java.simpleName} ::: startRestCountDownTimer onFinish")
        viewModel.restCountDownTimer = null
        if (viewModel.type == "learn") {
            // After this, the positive-rest check in PlayerCountdownObserver starts no further
            // rest.
            viewModel.restDuration = 0L
        }
        DebugLog.log("${this::class.java.simpleName} ::: restCountDownTimer onFinish -> resetDuration :::${viewModel.restDuration}")
        viewModel.restCountdownLiveData.value = Pair(viewModel.restDuration, true)
    }
}
