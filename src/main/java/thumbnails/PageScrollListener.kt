package thumbnails

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener that reports the scroll position of a horizontal list as a fraction of its total
 * content width, together with the first visible page and its left offset.
 */
class PageScrollListener(private val initialScrollOffset: Int, callback: PageScrollCallback) : RecyclerView.OnScrollListener() {
    /**
     * Public callback exposed for tracking pages in a RecyclerView from any view component.
     */
    interface PageScrollCallback {
        /**
         * Called when a page is scrolled within the recycler view
         */
        fun onPageScrolled(pageOffset: Float, pageIndex: Int, pageOffsetInPx: Int)

        /**
         * Called when dragging starts after the scroll has settled
         */
        fun onScrollStarted()

        /**
         * Called when the scroll state becomes idle
         */
        fun onScrollEnded()
    }

    private var isScrollSettled: Boolean = true

    private val callback: PageScrollCallback

    /**
     * Constructs a new scroll listener with a paging callback.
     */
    init {
        this.callback = callback
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                isScrollSettled = true
                callback.onScrollEnded()
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> if (isScrollSettled) {
                callback.onScrollStarted()
                isScrollSettled = false
            }
        }
    }

    /**
     * Calculates the scrolled distance of the first visible item (plus the initial offset) as a
     * fraction of the total width of all items, and reports it with the page index and its left
     * position in pixels.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val adapter = recyclerView.getAdapter()
        if (adapter != null) {
            val llm = recyclerView.getLayoutManager() as? LinearLayoutManager?
            if (llm != null) {
                val firstView: View? = recyclerView.getChildAt(0)
                if (firstView != null) {
                    val viewWidth: Int = firstView.getWidth()
                    val firstVisiblePos: Int = llm.findFirstVisibleItemPosition()
                    val firstVisibleView: View? = llm.findViewByPosition(firstVisiblePos)
                    if (firstVisibleView != null) {
                        val itemDimension: Int = viewWidth
                        val scrolledX: Int =
                            firstVisiblePos * itemDimension + initialScrollOffset - firstVisibleView.getLeft()
                        val offset: Float = scrolledX.toFloat() / (itemDimension * adapter.itemCount)
                        val pageIndex: Int = firstVisiblePos
                        val offsetPx: Int = firstVisibleView.getLeft()
                        callback.onPageScrolled(offset, pageIndex, offsetPx)
                    }
                }
            }
        }
    }
}
