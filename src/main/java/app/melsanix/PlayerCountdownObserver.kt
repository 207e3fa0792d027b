/*
 * Reacts to the video countdown pairs. While the timer runs, it shows the remaining time and
 * passes it to the adapter. When the timer finishes, the INTENT_EXTRA_TYPE argument decides what
 * happens next. The tournament and preview types store the exercise index in the shared view model
 * and then navigate away. Any other type disables the controls, resets and prepares the player,
 * refetches data, and starts the rest countdown if one is set. Finally the LiveData is set to
 * null, so a redelivered latest value does not repeat the finish handling.
 */
package app.melsanix

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.constants.AppConstants
import app.util.DebugLog
import app.training.session.ConsumingTouchListener
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixFragment
import com.google.android.material.textview.MaterialTextView
import app.util.formatTime

internal class PlayerCountdownObserver(
        private val fragment: MelsaNixFragment
) : (Pair<Long, Boolean>?) -> Unit {
    override fun invoke(pair: Pair<Long, Boolean>?) {
        // The null posted after finish handling arrives here and is ignored.
        pair ?: return
        // Timer Running
        if (!pair.second) {
            fragment.requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text =
                    pair.first.formatTime()
            fragment.melsaNixAdapter.startTime = pair.first
            // The whole list is rebound on every tick so items pick up the new startTime.
            fragment.melsaNixAdapter.notifyDataSetChanged()
        } else {
            DebugLog.log("${fragment.javaClass.simpleName} ::: playerCountdownTimerLiveData observer")
            // The branch follows the fragment's arguments, not viewModel.type.
            if (fragment.arguments?.getString("INTENT_EXTRA_TYPE") == "tournament_exercises") {
                fragment.sharedViewModel.exerciseIndex = fragment.viewModel.exerciseIndex
                val item: Training = fragment.melsaNixAdapter.items[fragment.viewModel.exerciseIndex]
                fragment.navigateTo(R.id.action_trainingVideoFragment_to_tournamentUserScoreFragment) { fragment.tournamentUserScoreExtrasBuilder() }
            } else if (fragment.arguments?.getString("INTENT_EXTRA_TYPE") == "INDIVIDUAL_TRAINING_PREVIEW_TYPE") {
                fragment.sharedViewModel.exerciseIndex = fragment.viewModel.exerciseIndex
                fragment.navigateTo(R.id.action_trainingVideoFragment_to_individualRatingFragment) {trainingVideoArgsBuilder()}
            } else {
                // pair.first is the last tick's remaining time, so 1000 left displays as
                // formatTime(0).
                fragment.requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text = (pair.first - 1000).formatTime()
                fragment.melsaNixAdapter.startTime = fragment.melsaNixAdapter.duration
                fragment.melsaNixAdapter.notifyDataSetChanged()
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(ConsumingTouchListener(0))
                fragment.requireView().findViewById<MaterialTextView>(R.id.rewindTextView).isEnabled = false
                fragment.requireView().findViewById<AppCompatImageView>(R.id.playImageView).isEnabled = false
                fragment.playerManager.reset()
                fragment.playerManager.prepare()
                if (fragment.viewModel.type == "learn") {
                    AppConstants.noClick
                }
                val item: Training = fragment.melsaNixAdapter.items[fragment.viewModel.exerciseIndex]
                // Both are set to -1 after the list was rebound with startTime equal to duration
                // above.
                fragment.melsaNixAdapter.apply { startTime = -1; duration = -1 }
                fragment.viewModel.melsaNix(item, fragment.viewModel.exerciseIndex, fragment.viewModel.startDate)
                // With no positive rest, no rest view is shown and no rest timer starts, so
                // ResetCountdownObserver is never reached.
                if (fragment.viewModel.restDuration > 0) {
                    fragment.requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).isVisible = true
                    fragment.requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).text =
                            fragment.viewModel.restDuration.formatTime()
                    fragment.viewModel.startRestCountDownTimer()
                }
            }
            // Clearing the value keeps the finished pair from being handled again after the
            // observer reattaches.
            fragment.viewModel.playerCountdownLiveData.value = null
        }
    }
}
