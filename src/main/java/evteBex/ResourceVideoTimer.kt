package evteBex

import android.widget.TextView
import app.player2.CountDownTimer
import app.util.formatTime
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.resource.goal.setting.college.resource.ResourceVideoFragment

/** Counts down what is left of a college resource's video, shown in its time-left text. */
class ResourceVideoTimer(duration: Long, private val fragment: ResourceVideoFragment) : CountDownTimer(duration) {
    override fun onTick(millisUntilFinished: Long) {
        fragment.timerDuration = millisUntilFinished
        fragment.view?.findViewById<TextView>(R.id.timeLeftTextView)?.text = millisUntilFinished.formatTime()
    }

    override fun onFinish() {
        fragment.timerDuration = 0L
        fragment.view?.findViewById<TextView>(R.id.timeLeftTextView)?.text = 0L.formatTime()
    }
}
