package app.idp.ui

import collectionutils.ListExtensions
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IdpPlayerFragment

class PlayerListUpdater(private val fragment: IdpPlayerFragment) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        val list = item as List<CoachPlayerItem>
        with(fragment) {
            idpPlayerAdapter.allPlayers.clear()
            idpPlayerAdapter.allPlayers.addAll(list)
            idpPlayerAdapter.filteredPlayers.addAll(list)

            val oldSize = ListExtensions.sizeOrZero(idpPlayerAdapter.filteredPlayers) - ListExtensions.sizeOrZero(list)
            val newSize = ListExtensions.sizeOrZero(idpPlayerAdapter.filteredPlayers)
            idpPlayerAdapter.n.c(oldSize, newSize)
        }
    }
}
