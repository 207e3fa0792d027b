/*
 * Pull-to-refresh callback that reloads the training view model, passing true.
 */
package app.train

import com.cyrelin.app.ui.home.train.TrainFragment

internal class TrainRefreshAction(private val fragment: TrainFragment) : () -> Unit {
    override fun invoke() {
        fragment.trainingViewModel.refresh(true)
    }
}
