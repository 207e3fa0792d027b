/*
 * Counts down in real time: start sets targetTime and posts message 1 to TimerHandler, which ticks
 * each countDownInterval until it fires onFinish. pause saves the time left and sets paused so the
 * handler drops its next message; resume rebuilds targetTime from it and reposts. cancel removes
 * queued messages and sets stopped so no further tick is queued.
 */
package app.player2

import android.os.SystemClock

abstract class CountDownTimer(val durationMillis: Long) {
    val handler: TimerHandler = TimerHandler(this)
    val countDownInterval: Long = 1000

    /**
     * boolean representing if the timer was cancelled
     */
    var stopped: Boolean = false
    var running: Boolean = false
    val isRunning: Boolean get() = running

    fun cancel() {
        handler?.removeMessages(1)
        stopped = true
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    abstract fun onTick(millisUntilFinished: Long)

    /**
     * Callback fired when the time is up.
     */
    abstract fun onFinish()

    var paused: Boolean = false
    private var remaining: Long = 0
    fun pause(): Long {
        // If the target has already passed, this is zero or negative, so a later resume lets the
        // handler finish at once.
        remaining = targetTime - SystemClock.elapsedRealtime()
        paused = true
        running = false
        return remaining
    }

    fun resume(): Long {
        targetTime = SystemClock.elapsedRealtime() + remaining
        paused = false
        handler.sendMessage(handler.obtainMessage(1))
        running = true

        return remaining
    }

    var targetTime: Long = 0

    /**
     * Start the countdown.
     */
    @Synchronized
    fun start(): CountDownTimer {
        if (durationMillis <= 0) {
            onFinish()
            return this
        }
        // Clamps the sum at Long.MAX_VALUE instead of letting it overflow to a negative target.
        targetTime = SystemClock.elapsedRealtime().let { if (durationMillis > Long.MAX_VALUE - it) Long.MAX_VALUE else it + durationMillis }
        handler.sendMessage(handler.obtainMessage(1))
        stopped = false
        paused = false
        running = true

        return this
    }
}
