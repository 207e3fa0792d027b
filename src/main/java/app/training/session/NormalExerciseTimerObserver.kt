/*
 * Reacts to the exercise timer for the normal exercise screen, taking a pair of a time value and a
 * finished flag. Each tick updates the remaining-time label and the adapter's start time. When the
 * timer finishes, testing sessions move to the rating screen with the current exercise. Other
 * sessions lock the page, stop playback and send the result request, and they may also start a
 * secondary wait countdown.
 */
package app.training.session

import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.program.session.type.NormalExerciseFragment
import com.google.android.material.textview.MaterialTextView
import app.util.formatTime
import app.util.navigate

class NormalExerciseTimerObserver(
    private val fragment: NormalExerciseFragment
) : (Pair<Number, Boolean>) -> Unit {

    override fun invoke(timerPair: Pair<Number, Boolean>) {
        // A false flag means the timer is still running.
        if (!timerPair.second) {
            fragment.requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text =
                timerPair.first.toLong().formatTime()
            // The whole adapter is redrawn so every visible item sees the new start time.
            fragment.normalExerciseAdapter.playStartTime = timerPair.first.toLong()
            fragment.normalExerciseAdapter.notifyDataSetChanged()
        } else {
            // Only the exact argument value Testing takes this path; a missing argument falls
            // through to the normal finish.
            if (fragment.arguments?.getString("INTENT_EXTRA_TYPE") == "Testing") {
                // The current page index is saved in programViewModel before navigating, and the
                // item at that index is passed along.
                fragment.programViewModel.primaryTimeState =
                    fragment.exerciseViewModel.currentPage
                fragment.navigate(R.id.action_normalExerciseFragment_to_proTestingRatingFragment) {
                    putParcelable(
                        "INTENT_EXTRA_TRAINING",
                        fragment.normalExerciseAdapter.items[fragment.exerciseViewModel.currentPage] as Parcelable
                    )
                    putString("INTENT_EXTRA_EXERCISE_TYPE", "Normal")
                    putString(
                        "INTENT_EXTRA_TYPE",
                        fragment.requireArguments().getString("INTENT_EXTRA_TYPE")
                    )
                }
            } else {

                // Shows 1000 less than the final value, so a final value of 5000 is shown
                // formatted as 4000.
                fragment.requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text =
                    (timerPair.first.toLong() - 1000).formatTime()
                // Takes the adapter's own elapsedTime here, not the timer value.
                fragment.normalExerciseAdapter.playStartTime =
                    fragment.normalExerciseAdapter.elapsedTime
                fragment.normalExerciseAdapter.notifyDataSetChanged()
                // Swiping between exercises is no longer allowed once the timer has finished
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .setOnTouchListener { v, event -> true }
                fragment.requireView().findViewById<MaterialTextView>(R.id.rewindTextView).isEnabled =
                    false
                fragment.requireView().findViewById<AppCompatImageView>(R.id.playImageView).isEnabled =
                    false
                // Playback is paused and then stopped before the request is sent.
                fragment.playerManager.pause()
                fragment.playerManager.stop()
                fragment.exerciseViewModel.launchRequest(
                    exerciseId = fragment.normalExerciseAdapter.items[fragment.exerciseViewModel.currentPage]?.id,
                    exerciseType = "Normal",
                    programId = fragment.requireArguments()
                        .getInt("INTENT_EXTRA_USER_PROGRAM_ID"),
                    type = fragment.requireArguments().getString("INTENT_EXTRA_TYPE", "")
                )
                // A zero or negative secondaryTimerMillis skips both the wait label and the
                // duration timer.
                if (fragment.exerciseViewModel.secondaryTimerMillis > 0) {
                    with(fragment.requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView)) {
                        visibility = View.VISIBLE
                        text =
                            fragment.exerciseViewModel.secondaryTimerMillis.formatTime()
                    }
                    fragment.exerciseViewModel.startDurationTimer()
                }
            }
            // Cleared after either finish path, so the finished pair is not left as the current
            // value.
            fragment.exerciseViewModel.primaryTimeState.value = null
        }
    }
}
