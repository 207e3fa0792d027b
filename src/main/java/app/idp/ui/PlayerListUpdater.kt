/*
 * Replaces the adapter's full player list with the given players and appends them to the filtered
 * list. It then notifies the adapter of the inserted range.
 */
package app.idp.ui

import app.util.sizeOrZero
import com.cyrelin.app.ui.common.model.CoachPlayer
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IdpPlayerFragment

class PlayerListUpdater(private val fragment: IdpPlayerFragment) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        // The item must be a List of CoachPlayer, because this unchecked cast is not checked until
        // the elements are used.
        val list = item as List<CoachPlayer>
        with(fragment) {
            idpPlayerAdapter.allPlayers.clear()
            idpPlayerAdapter.allPlayers.addAll(list)
            idpPlayerAdapter.filteredPlayers.addAll(list)

            // oldSize is the filtered count before the append. Example: 5 players into an empty
            // list gives 5 − 5 = 0, and newSize is 5.
            val oldSize = idpPlayerAdapter.filteredPlayers.sizeOrZero() - list.sizeOrZero()
            val newSize = idpPlayerAdapter.filteredPlayers.sizeOrZero()
            idpPlayerAdapter.notifyItemRangeInserted(oldSize, newSize)
        }
    }
}
