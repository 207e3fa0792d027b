/*
 * Turns a RecyclerView into a vertical, non-reversed list backed by the adapter the fragment holds
 * at the time of the call.
 */
package app.evaluation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewSetup(val playerNotesFragment: PlayerNotesFragment) : (RecyclerView) -> Unit {

  override fun invoke(it: RecyclerView) {
    it.run {
      layoutManager =
        LinearLayoutManager(
          context, LinearLayoutManager.VERTICAL, false
        )
      adapter = playerNotesFragment.playerNotesAdapter
    }
  }
}
