/*
 * Replaces the fragment's trainer session list by clearing the adapter and then setting the given
 * items, so earlier entries are dropped first.
 */
package app.pro.trainerui

import com.cyrelin.app.ui.home.pro.session.trainer.ProTrainerProfileFragment

class ProTrainerSessionsUpdater(private val fragment: ProTrainerProfileFragment) : (List<*>) -> Unit {

    override fun invoke(it: List<*>) {
        fragment.proTrainerSessionAdapter.clear()
        fragment.proTrainerSessionAdapter.setItems(it)
    }
}
