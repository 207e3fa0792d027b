/*
 * Takes a pair of a Long time and a done flag. While the flag is false it writes the formatted
 * time into durationWaitTextView; once it is true it moves the fragment on to the next exercise.
 */
package app.belroVex

import app.util.formatTime
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.session.category.ProSessionExerciseFragment
import com.google.android.material.textview.MaterialTextView

class DurationWaitHandler(private val fragment: ProSessionExerciseFragment) : (Pair<Long, Boolean>) -> Unit {
    override fun invoke(result: Pair<Long, Boolean>) {
        if (!result.second) {
            fragment.requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).text = result.first.formatTime()
        } else {
            ProSessionExerciseFragment.advanceToNextExercise(fragment)
        }
    }
}
