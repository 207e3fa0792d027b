package thumbnails

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Decoration defining the spacing for thumbnails, as well as the divider colors for the left- and
 * right-most thumbnails.
 */
class EdgeDividerDecoration(
    private val edgeThumbSpacing: Int,
    @ColorInt dividerColor: Int,
) : RecyclerView.ItemDecoration() {
    private val dividerPaint: Paint

    /**
     * Creates the decoration and instantiates the paint instance for future decorations
     */
    init {
        dividerPaint = Paint()
        dividerPaint.setColor(dividerColor)
        dividerPaint.setAntiAlias(true)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.getAdapter()
        if (adapter != null) {
            val position: Int = parent.getChildAdapterPosition(view)

            // Add the given spacing before the first view and after the last view
            if (position == 0) {
                outRect.left = edgeThumbSpacing
            } else if (position == adapter.itemCount - 1) {
                outRect.right = edgeThumbSpacing
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.getLayoutManager() as? LinearLayoutManager?
        if (layoutManager != null) {
            // Add coloring to the first-most and last-most thumbnails
            val firstVisibleIndex: Int = layoutManager.findFirstVisibleItemPosition()
            val firstVisibleChild: View? = layoutManager.findViewByPosition(firstVisibleIndex)
            if (firstVisibleChild != null) {
                drawSpan(canvas, parent, firstVisibleChild.left.toFloat(), edgeThumbSpacing.toFloat())
            }
            val lastVisibleIndex: Int = layoutManager.findLastVisibleItemPosition()
            val lastVisibleChild: View? = layoutManager.findViewByPosition(lastVisibleIndex)
            if (lastVisibleChild != null) {
                drawSpan(canvas,
                    parent,
                    (parent.getWidth() - edgeThumbSpacing).toFloat(),
                    lastVisibleChild.right.toFloat())
            }
        }
    }

    /**
     * Utility method to draw a span of a given color on the given canvas.
     */
    fun drawSpan(canvas: Canvas, parent: RecyclerView, minX: Float, maxX: Float) {
        if (maxX > minX) {
            canvas.drawRect(minX,
                parent.getPaddingTop().toFloat(),
                maxX,
                parent.getHeight().toFloat() - parent.getPaddingBottom(),
                dividerPaint)
        }
    }
}
