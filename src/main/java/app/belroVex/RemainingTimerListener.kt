/*
 * Relays each tick of the rest countdown into the view model. It keeps endTime current and posts
 * (remaining millis, finished flag) pairs to _endTimeEvents.
 */
package app.belroVex

import app.player2.CountDownTimer

class RemainingTimerListener(
    private val viewModel: ProSessionExerciseViewModel,
    millisInFuture: Long
) : CountDownTimer(millisInFuture) {

    override fun onFinish() {
        viewModel.endTimer = null
        viewModel._endTimeEvents.postValue(Pair(viewModel.endTime, true))
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.endTime = millisUntilFinished
        viewModel._endTimeEvents.postValue(Pair(millisUntilFinished, false))
    }

}
