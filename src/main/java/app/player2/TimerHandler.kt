package app.player2

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.os.SystemClock

@SuppressLint("HandlerLeak")
class TimerHandler(val timer: CountDownTimer) : Handler() {
    override fun handleMessage(msg: Message) {
        synchronized<Unit>(timer) {


            if (timer.paused) {
                return
            }
            val millisLeft: Long = timer.targetTime - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                timer.onFinish()
                timer.running = false
            } else if (millisLeft < timer.countDownInterval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(1), millisLeft)
            } else {
                timer.running = true
                val lastTickStart: Long = SystemClock.elapsedRealtime()
                timer.onTick(millisLeft)

                // take into account user's onTick taking time to execute
                var delay: Long =
                    lastTickStart + timer.countDownInterval - SystemClock.elapsedRealtime()

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += timer.countDownInterval

                if (!timer.stopped) {
                    sendMessageDelayed(obtainMessage(1), delay)
                }
            }
            Unit


        }
    }

}
