/*
 * Asks the feed recycler to play video, doing nothing if the fragment's view is gone when it runs.
 */
package app.feed

import com.cyrelin.app.R
import com.cyrelin.app.ui.home.feed.FeedFragment
import com.cyrelin.app.widget.VideoPlayerRecyclerView

class RecyclerRefreshTask(
    private val fragment: FeedFragment
) : Runnable {

    override fun run() {
        // view is nullable here, unlike requireView, because this runs after a delay and the view
        // may have been destroyed by then.
        fragment.view?.findViewById<VideoPlayerRecyclerView>(
            R.id.feedRecyclerView
        )?.playVideo(false)
    }
}
