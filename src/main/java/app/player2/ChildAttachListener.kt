package app.player2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.widget.VideoPlayerRecyclerView

class ChildAttachListener internal constructor(private val recycler: VideoPlayerRecyclerView) :
    RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Called when a view is attached to the RecyclerView.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        if (recycler.itemView != null && recycler.itemView == view) {
            VideoPlayerRecyclerView.resetPlayers(recycler)
        }
    }

    /**
     * Called when a view is detached from the RecyclerView.
     */
    override fun onChildViewDetachedFromWindow(view: View) {}
}
