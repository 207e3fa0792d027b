/*
 * Counts down for the fragment's featured session and writes the formatted remaining time into
 * startTimeTextView on each tick. The label is "start in" or "elapsed in", chosen by
 * isStartCountdown. Only a finished start countdown changes state: it disables the begin button
 * and tells the fragment whether the session's end time has passed.
 */
package app.drabevex

import app.player2.CountDownTimer
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.session.featured.ProDrabeVexFragment
import com.google.android.material.textview.MaterialTextView
import app.util.formatTime
import app.util.isPast
import app.util.parseDate

class FeaturedCountdownTimer(
    millisInFuture: Long,
    private val fragment: ProDrabeVexFragment,
    private val isStartCountdown: Boolean
) : CountDownTimer(millisInFuture) {

    override fun onFinish() {
        if (isStartCountdown) {
            val session = fragment.featuredSession
            val isSessionEnded =
                (session?.endTime?.let { endTime -> endTime.parseDate() }).isPast()
            fragment.refreshBeginButton(
                isBeginEnabled = false,
                isSessionEnded = isSessionEnded
            )
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // The text is only set while the fragment has a view, so ticks after the view is destroyed
        // do nothing.
        fragment.view
            ?.findViewById<MaterialTextView?>(R.id.startTimeTextView)
            ?.text = fragment.getString(
                if (isStartCountdown) {
                    R.string.label_start_in
                } else {
                    R.string.label_elapsed_in
                },
                millisUntilFinished.formatTime()
            )
    }
}
