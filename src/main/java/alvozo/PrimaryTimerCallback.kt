/*
 * Countdown callback that mirrors the primary timer into AlvoZoViewModel: each tick stores and
 * posts the remaining millis, and finishing clears the timer reference.
 */
package alvozo

import app.player2.CountDownTimer

public class PrimaryTimerCallback(public val viewModel: AlvoZoViewModel, millisInFuture: Long) : CountDownTimer(millisInFuture)
{
	override fun onFinish()
	{
		viewModel.primaryCountDownTimer = null
		viewModel.primaryTimerLiveData.value = Pair(viewModel.primaryTimerMillis, true)
	}

	override fun onTick(millisUntilFinished: Long)
	{
		viewModel.primaryTimerMillis = millisUntilFinished
		viewModel.primaryTimerLiveData.value = Pair(millisUntilFinished, false)
	}
}
