/*
 * Countdown callback for the rest timer. It works like the primary one but writes
 * secondaryTimerMillis and secondTimerLiveData, which startDurationTimer resumes from.
 */
package alvozo

import app.player2.CountDownTimer

public class SecondaryTimerCallback(public val viewModel: AlvoZoViewModel, millisInFuture: Long) : CountDownTimer(millisInFuture)
{
	override fun onFinish()
	{
		viewModel.secondCountDownTimer = null
		viewModel.secondTimerLiveData.value = Pair(viewModel.secondaryTimerMillis, true)
	}

	override fun onTick(millisUntilFinished: Long)
	{
		viewModel.secondaryTimerMillis = millisUntilFinished
		viewModel.secondTimerLiveData.value = Pair(millisUntilFinished, false)
	}
}
