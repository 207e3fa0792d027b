/*
 * Count-up timer for the manual exercise: each tick adds one to the fragment's durationMs, shows
 * the pause icon and writes the formatted time label.
 */
package app.training.session

import androidx.appcompat.widget.AppCompatImageView
import app.player2.CountDownTimer
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment
import com.google.android.material.textview.MaterialTextView
import app.util.formatTime

class ManualExerciseTimer(private val fragment: ManualExerciseFragment) : CountDownTimer(Long.MAX_VALUE) {
    override fun onTick(millisUntilFinished: Long) {
        (fragment.findCachedViewById(R.id.playImageView) as AppCompatImageView).setImageResource(R.drawable.img_pause_button)
        // durationMs is multiplied by 1000 for formatTime, so a count of 60 passes 60000.
        fragment.durationMs++
        (fragment.findCachedViewById(R.id.timeLeftTextView) as MaterialTextView).text =
            fragment.getString(R.string.label_time_colon, (fragment.durationMs * 1000).formatTime())
    }

    /**
     * On finish the label shows formatTime of zero, without the time prefix.
     */
    override fun onFinish() {
        (fragment.findCachedViewById(R.id.timeLeftTextView) as MaterialTextView).text = 0L.formatTime()
    }
}
