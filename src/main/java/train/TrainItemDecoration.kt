package train

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Keeps a horizontal list's swipes to itself inside the scrolling Train screen. */
class TrainItemDecoration : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) rv.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
