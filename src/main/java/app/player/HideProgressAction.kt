/*
 * Asks the fragment's view model to load the next page of player programs.
 */
package app.player

import com.cyrelin.app.ui.home.resource.player.PlayerFragment

    class HideProgressAction(private val fragment: PlayerFragment) : () -> Unit {
        override fun invoke() {
            fragment.viewModel.loadPlayerPrograms(isLoadMore = true)
        }
    }
