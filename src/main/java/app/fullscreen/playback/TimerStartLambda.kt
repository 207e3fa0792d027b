package app.fullscreen.playback

import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import kotlin.jvm.internal.Lambda

class TimerStartLambda(
    private val activity: FullScreenVideoActivity
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.viewModel.isVideoReady = true
        // The timer only runs when a duration was passed to the activity
        if (activity.intent?.hasExtra("INTENT_EXTRA_TIMER_DURATION") == true) {
            activity.viewModel.startVideoCountDownTimer()
        }
    }
}
