/*
 * Reacts to each timer value, a pair of milliseconds and a finished flag, by updating the exercise
 * screen and its adapter. While the flag is false it only redraws the time. When it is true it
 * locks the controls, stops the player, reloads exercises for the current item, may start training
 * again, and then clears the start-time event.
 */
package app.belroVex

import app.util.formatTime
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.home.pro.session.category.ProSessionExerciseFragment
import com.google.android.material.textview.MaterialTextView
import app.training.session.ConsumingTouchListener
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

class TimerTickHandler(private val fragment: ProSessionExerciseFragment) : (Pair<Long, Boolean>?) -> Unit {
    override fun invoke(pair: Pair<Long, Boolean>?) {
        // Null pairs are skipped without touching the view.
        pair ?: return
        if (!pair.second) {
            fragment.requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text = pair.first.formatTime()
            fragment.melsaNixAdapter.startTime = pair.first
            // Rebinds every row so each can redraw against the new startTime.
            fragment.melsaNixAdapter.notifyDataSetChanged()
        } else {
            // Shows one second less; for example, 61000 ms is displayed as the text for 60000 ms.
            fragment.requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text = (pair.first - 1000L).formatTime()
            // Setting startTime to duration draws every row as fully elapsed.
            fragment.melsaNixAdapter.startTime = fragment.melsaNixAdapter.duration
            fragment.melsaNixAdapter.notifyDataSetChanged()
            fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(ConsumingTouchListener(0))
            fragment.requireView().findViewById<MaterialTextView>(R.id.rewindTextView).isEnabled = false
            fragment.requireView().findViewById<AppCompatImageView>(R.id.playImageView).isEnabled = false
            // The player is stopped before it is reset.
            fragment.playerManager.stop()
            fragment.playerManager.reset()
            val session = fragment.melsaNixAdapter.items.get(fragment.getExerciseViewModel().currentIndex)
            val startDate = fragment.getExerciseViewModel().startDate
            fragment.getExerciseViewModel().fetchTrainingExercises(session, startDate)
            // Only a positive remaining time shows the wait label and starts training again; zero
            // leaves the label as it was.
            if (fragment.getExerciseViewModel().remaining > 0L) {
                fragment.requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).isVisible = true
                fragment.requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).text = (fragment.getExerciseViewModel().remaining).formatTime()
                fragment.getExerciseViewModel().runTraining()
            }
            fragment.getExerciseViewModel()._startTimeEvents.postValue(null)
        }
    }
}
