/*
 * On every scroll, passes the first visible item position to the fragment's selectTimeTab.
 */
package app.home.pro

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.pro.ProFragment

class ProScrollListener(val fragment: ProFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Falls back to 0 for a non-linear layout manager, while an empty list yields -1
        // (NO_POSITION).
        val firstVisibleItem =
            (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

        fragment.selectTimeTab(firstVisibleItem)
    }
}
