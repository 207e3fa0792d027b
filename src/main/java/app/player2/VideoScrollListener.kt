/*
 * Drives the recycler's two players from scroll state. Starting a drag pauses both by clearing
 * playWhenReady. Coming to rest may reset the players, then asks VideoPlayerRecyclerView to play a
 * video and runs its optional onLoadMore callback. Settling and per-pixel scroll events are
 * ignored.
 */
package app.player2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.widget.VideoPlayerRecyclerView
import app.util.DebugLog

class VideoScrollListener(val playerRecycler: VideoPlayerRecyclerView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                DebugLog.log("onScrollStateChanged: called.")

                // Players are reset unless the first player's view is already showing
                if (playerRecycler!!.getPlayer1ImageView() != null) {
                    if (!(playerRecycler!!.getPlayer1View() != null && playerRecycler!!.getPlayer1View()!!.getVisibility() == View.VISIBLE)) {
                        VideoPlayerRecyclerView.resetPlayers(playerRecycler!!)
                    }
                }
                // There's a special case when the end of the list has been reached.
                // Need to handle that with this bit of logic
                if (!recyclerView.canScrollVertically(1)) {
                    playerRecycler!!.playVideo(true)
                } else {
                    playerRecycler!!.playVideo(false)
                }
                // onLoadMore runs after every idle state, whether or not the bottom was reached.
                if (playerRecycler!!.onLoadMore != null) {
                    playerRecycler!!.onLoadMore!!.invoke()
                }
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                if (playerRecycler!!.player1Player != null) playerRecycler!!.player1Player!!.setPlayWhenReady(
                    false
                )
                if (playerRecycler!!.player2Player != null) playerRecycler!!.player2Player!!.setPlayWhenReady(
                    false
                )
            }


            else -> {}
        }
    }
}
