package app.adapter

import android.view.View

/** A state row of the schools' size/state filter: selects the state, or clears it when it was selected. */
class StateToggle(private val adapter: StateAdapter) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
        val id = adapter.states.getOrNull(position)?.id ?: return
        if (adapter.selectedStates.get(id, false)) adapter.selectedStates.delete(id) else adapter.selectedStates.put(id, true)
        adapter.refreshItem(position)
    }
}
