/*
 * Asks the fragment's view model to reload player programs as a pull-to-refresh.
 */
package app.player

import com.cyrelin.app.ui.home.resource.player.PlayerFragment

class ShowProgressAction(private val fragment: PlayerFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loadPlayerPrograms(isRefresh = true)
    }
}
