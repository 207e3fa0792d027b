/*
 * Drives a live exercise countdown by writing into the views and state of a LiveExerciseFragment.
 * Each tick shows the pause icon and the remaining time, and bumps the fragment's elapsed counter.
 * On finish the display reads zero, and the elapsed count is sent with the current page's exercise
 * id and the fragment's argument values.
 */
package app.training.session

import androidx.appcompat.widget.AppCompatImageView
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment
import com.google.android.material.textview.MaterialTextView
import app.player2.CountDownTimer
import app.util.formatTime

class LiveExerciseTimer(
    millis: Long,
    private val fragment: LiveExerciseFragment
) : CountDownTimer(millis) {

    override fun onTick(millisUntilFinished: Long) {
        // requireView throws if the fragment's view is gone, so the timer must not tick after the
        // view is destroyed.
        fragment.requireView().findViewById<AppCompatImageView>(R.id.playImageView)
            .setImageResource(R.drawable.img_pause_button)
        fragment.requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text =
            millisUntilFinished.formatTime()
        // Grows by one per tick, so it matches elapsed seconds only as far as ticks come once a
        // second.
        fragment.elapsedSeconds++
    }

    override fun onFinish() {
        fragment.requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text =
            (0L).formatTime()
        // getOrNull skips the request when currentPage is outside the list, e.g. page 3 of a
        // three-item list.
        fragment.exerciseViewModel.exercises.getOrNull(
            fragment.exerciseViewModel.currentPage
        )
            ?.let {
                fragment.exerciseViewModel.launchRequest(
                    exerciseId = it.id,
                    exerciseType = fragment.requireArguments()
                        .getString("INTENT_EXTRA_EXERCISE_TYPE",
                            ""),
                    programId = fragment.requireArguments()
                        .getInt("INTENT_EXTRA_USER_PROGRAM_ID"),
                    timeTaken = fragment.elapsedSeconds.toString(),
                    type = fragment.requireArguments()
                        .getString("INTENT_EXTRA_TYPE", "")
                )
            }
    }
}
