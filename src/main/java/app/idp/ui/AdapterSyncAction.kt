/*
 * Asks the fragment's view model to load player info for the players currently selected in its
 * adapter.
 */
package app.idp.ui

import com.cyrelin.app.ui.home.resource.goal.setting.idp.IdpPlayerFragment

class AdapterSyncAction(private val fragment: IdpPlayerFragment) : () -> Unit {

    override fun invoke() {
        with(fragment) {
            viewModel.loadPlayerInfo(idpPlayerAdapter.selectedItems())
        }
    }
}
