/*
 * Exposes the fragment's updateProgress call as a no-argument function value that can be passed
 * around.
 */
package learn.training

import com.cyrelin.app.ui.home.train.learn.training.LearnTrainingFragment

class LearnTrainingRetryAction(private val fragment: LearnTrainingFragment) : () -> Unit {

    override fun invoke() {
        fragment.updateProgress()
    }
}
