/*
 * Keeps the fragment's tab in step with scrolling by reporting the first fully visible item on
 * every scroll event.
 */
package app.train

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.train.TrainFragment

internal class TrainScrollListener(private val fragment: TrainFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        // This is -1 (RecyclerView.NO_POSITION) when no item is fully visible. Layout managers
        // other than LinearLayoutManager always report 0.
        val scrolledItemPosition =
            if (layoutManager is LinearLayoutManager) layoutManager.findFirstCompletelyVisibleItemPosition()
            else 0
        fragment.updateTab(scrolledItemPosition)
    }
}
