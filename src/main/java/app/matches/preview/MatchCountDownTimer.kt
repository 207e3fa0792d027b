/*
 * Counts down a match preview. Each tick shows the remaining time with a pause icon and stores it
 * in the fragment. When time runs out and the begin button is not visible, it zeroes the display,
 * triggers the play image's click handler and navigates to the result screen, forwarding the
 * challenge id and the alert flag.
 */
package app.matches.preview

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.challenge.matches.preview.MatchPreviewFragment
import com.google.android.material.textview.MaterialTextView
import app.player2.CountDownTimer
import app.util.formatTime
import app.util.navigate

class MatchCountDownTimer(
    totalTime: Long,
    val matchPreviewFragment: MatchPreviewFragment
) : CountDownTimer(totalTime) {

    override fun onFinish() {
        val beginMatchButtonView = matchPreviewFragment.findCachedView(R.id.beginMatchButton) as AppCompatButton
        // If the begin button is still visible, the finish is ignored, so the fragment stays as it
        // is.
        if (beginMatchButtonView.visibility == View.VISIBLE) return
        (matchPreviewFragment.findCachedView(R.id.timeLeftTextView) as MaterialTextView).text = 0L.formatTime()
        (matchPreviewFragment.findCachedView(R.id.playImageView) as AppCompatImageView).performClick()

        // requireArguments throws if the fragment has no arguments. A missing challenge id is read
        // as 0, and a missing alert flag as false.
        matchPreviewFragment.navigate(
            actionId = R.id.action_matchPreviewFragment_to_matchResultFragment,
            bundleInit = fun(bundle: Bundle) {
                bundle.putInt(
                    "INTENT_EXTRA_CHALLENGE_ID",
                    matchPreviewFragment.requireArguments().getInt("INTENT_EXTRA_CHALLENGE_ID")
                )
                bundle.putBoolean(
                    "INTENT_EXTRA_IS_FROM_ALERT",
                    matchPreviewFragment.requireArguments().getBoolean("INTENT_EXTRA_IS_FROM_ALERT")
                )
            }
        )
    }

    /**
     * Sets the pause icon on every tick, so the play image keeps showing pause while the countdown
     * runs.
     */
    override fun onTick(millisUntilFinished: Long) {
        (matchPreviewFragment.findCachedView(R.id.playImageView)as AppCompatImageView).setImageResource(R.drawable.img_pause_button)
        (matchPreviewFragment.findCachedView(R.id.timeLeftTextView)as MaterialTextView).text =
            millisUntilFinished.formatTime()
        // Stores the remaining milliseconds on the fragment, for example 42000 with 42 seconds
        // left.
        matchPreviewFragment.timerDuration = millisUntilFinished
    }
}
