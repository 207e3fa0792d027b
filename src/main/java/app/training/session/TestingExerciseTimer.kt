/*
 * Drives TestingExerciseFragment's elapsed-time display: each tick shows the pause icon,
 * increments the fragment's durationSeconds and shows that count formatted. When the timer
 * finishes it shows zero and navigates to the rating screen. The navigation passes the exercise,
 * the elapsed seconds and ids read from the fragment's arguments.
 */
package app.training.session

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import app.util.formatTime
import app.util.navigate
import app.player2.CountDownTimer
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.program.session.type.TestingExerciseFragment
import com.google.android.material.textview.MaterialTextView
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.title

// Runs practically without end; each tick counts the elapsed seconds up
class TestingExerciseTimer(
    private val testingFragment: TestingExerciseFragment,
    private val exercise: AlvoZo
) : CountDownTimer(2147483647L) {
    class TestingExerciseNavigation(
        private val exercise: AlvoZo,
        private val fragment: TestingExerciseFragment
    ) : Function1<Bundle, Unit> {
        override fun invoke(bundle: Bundle) {
            bundle.putParcelable("INTENT_EXTRA_TRAINING", exercise)
            bundle.putString("INTENT_EXTRA_EXERCISE_TYPE", "Testing")
            // The section, program and type values are forwarded unchanged from the fragment's own
            // arguments.
            bundle.putString("INTENT_EXTRA_TYPE", fragment.requireArguments().getString("INTENT_EXTRA_TYPE"))
            bundle.putString("INTENT_EXTRA_TITLE", exercise.title)
            bundle.putString("INTENT_EXTRA_DURATION", fragment.durationSeconds.toString())
            // A missing exerciseId is sent as 0.
            bundle.putInt("INTENT_EXTRA_EXERCISE_ID", exercise.exerciseId ?: 0)
            bundle.putInt("INTENT_EXTRA_SECTION_ID", fragment.requireArguments().getInt("INTENT_EXTRA_SECTION_ID"))
            bundle.putInt("INTENT_EXTRA_USER_PROGRAM_ID", fragment.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID"))
        }
    }

    override fun onFinish() {
        (testingFragment.findCachedView(R.id.timeLeftTextView) as MaterialTextView).text = 0L.formatTime()
        testingFragment.navigate(
            R.id.action_testingExerciseFragment_to_proTestingRatingFragment,
            TestingExerciseNavigation(exercise, testingFragment)
        )
    }

    override fun onTick(millisUntilFinished: Long) {
        (testingFragment.findCachedView(R.id.playImageView) as AppCompatImageView).setImageResource(R.drawable.img_pause_button)
        // The count is kept on the fragment, which the navigation bundle reads; after 65 ticks it
        // holds 65 and formatTime receives 65000.
        testingFragment.durationSeconds++
        (testingFragment.findCachedView(R.id.timeLeftTextView) as MaterialTextView).text = testingFragment.getString(R.string.label_time_colon, (testingFragment.durationSeconds * 1000).formatTime())
    }
}
