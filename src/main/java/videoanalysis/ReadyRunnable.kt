package videoanalysis

import android.view.View
import com.cyrelin.app.widget.VideoPlayerRecyclerView

/**
 * Posted by the autoplay list's player listeners shortly after a player is ready (kind 2): the still image of each
 * side whose player view is now attached is hidden, so the playing video shows instead.
 */
class ReadyRunnable(private val kind: Int, private val recycler: VideoPlayerRecyclerView) : Runnable {
    override fun run() {
        if (recycler.isPlayer1Attached()) recycler.getPlayer1ImageView()?.visibility = View.INVISIBLE
        if (recycler.isPlayer2Attached()) recycler.getPlayer2ImageView()?.visibility = View.INVISIBLE
    }
}
