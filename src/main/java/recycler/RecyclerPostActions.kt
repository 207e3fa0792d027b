package recycler

import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter

// The paged lists' footer actions, posted to the list so they run after its current layout pass. `kind` is the
// index the screens' state handlers pass along (1, or 0 when offline); the action does not depend on it.

/** A next page is loading: shows the load-more footer at the end of the list. */
object RecyclerAnimator {
    fun animate(kind: Int, adapter: BaseListAdapter<*>?, recyclerView: RecyclerView) {
        recyclerView.post { adapter?.setLoading(true) }
    }
}

/** Refreshed data arrived: drops the rows shown so far (and the footer) before the new first page is added. */
object ExerciseAdapterRefresher {
    fun refresh(kind: Int, adapter: BaseListAdapter<*>?, recyclerView: RecyclerView) {
        recyclerView.post { adapter?.clear() }
    }
}

/** Loading stopped on a server error or without a connection: removes the load-more footer. */
object RecyclerUtils {
    fun reset(kind: Int, adapter: BaseListAdapter<*>?, recyclerView: RecyclerView) {
        recyclerView.post { adapter?.setLoading(false) }
    }
}
