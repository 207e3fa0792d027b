/*
 * Shows the trainer group and hands the list to the trainer adapter. The group is shown even when
 * the list is empty.
 */
package app.train

import androidx.core.view.isVisible
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.train.TrainFragment

internal class TrainersObserver(private val fragment: TrainFragment) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        (t as List<*>).let {
            fragment.findCachedViewById(R.id.trainerGroup).isVisible = true
            fragment.proTrainerAdapter.setItems(it)
        }
    }
}
