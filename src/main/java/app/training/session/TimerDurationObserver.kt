/*
 * Handles timer updates for the normal exercise screen. While the pair's flag is false it shows
 * the time value in the duration text, and once the flag is true it calls the fragment's
 * advanceExercise instead.
 */
package app.training.session

import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.program.session.type.NormalExerciseFragment
import com.google.android.material.textview.MaterialTextView
import app.util.formatTime

class TimerDurationObserver(private val fragment: NormalExerciseFragment) : (Pair<Number, Boolean>) -> Unit {

    override fun invoke(timerPair: Pair<Number, Boolean>) {
        if (!timerPair.second) {
            fragment.requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).text =
                timerPair.first.toLong().formatTime()
        } else {
            fragment.advanceExercise()
        }
    }
}
