/*
 * Reacts to the rest countdown pairs. While the timer runs, it shows the remaining rest time. When
 * it finishes, it calls fragment.resetTimer(). Unlike the video observer, it takes a non-null pair
 * and never clears its LiveData.
 */
package app.melsanix

import app.constants.AppConstants
import app.util.DebugLog
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixFragment
import com.google.android.material.textview.MaterialTextView
import app.util.formatTime

internal class ResetCountdownObserver(
        private val fragment: MelsaNixFragment
) : (Pair<Long, Boolean>) -> Unit {
    override fun invoke(it: Pair<Long, Boolean>) {
        // Timer Running
        if (!it.second) {
            fragment.requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).text = it.first.formatTime()
        } else {
            DebugLog.log("${fragment.javaClass.simpleName} ::: resetCountdownTimerLiveData observer")
            if (fragment.viewModel.type == "learn") {
                AppConstants.noClick
            }
            fragment.resetTimer()
        }
    }
}
