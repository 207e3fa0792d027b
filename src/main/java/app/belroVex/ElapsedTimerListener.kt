/*
 * Relays each tick of the start countdown into the view model. It keeps startTime current and
 * posts (remaining millis, finished flag) pairs to _startTimeEvents.
 */
package app.belroVex

import app.player2.CountDownTimer

class ElapsedTimerListener(
    private val viewModel: ProSessionExerciseViewModel,
    startTime: Long
) : CountDownTimer(startTime) {

    override fun onFinish() {
        viewModel.startTimer = null
        viewModel._startTimeEvents.postValue(Pair(viewModel.startTime, true))
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.startTime = millisUntilFinished
        viewModel._startTimeEvents.postValue(Pair(millisUntilFinished, false))
    }

}
