/*
 * Reacts to playback state changes of the recycler's first player, reading and updating that
 * player's view, container and attached flag through VideoPlayerRecyclerView. States arrive as
 * ExoPlayer integers: buffering is only logged, the end of a video rewinds it, and the first READY
 * while detached puts the player view on screen and schedules a ReadyRunnable 100 ms later. The
 * isPlayer1Attached flag is shared with the recycler, so the on-screen step runs once until the
 * recycler clears it. Every other callback is empty.
 */
package app.player2

import android.os.Handler
import android.view.View
import com.cyrelin.app.widget.VideoPlayerRecyclerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import app.util.DebugLog
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player.EventListener
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import videoanalysis.ReadyRunnable

class FirstPlayerListener(val recycler: VideoPlayerRecyclerView) : EventListener {

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // buffering
            2 -> {
                DebugLog.log("Player1: onPlayerStateChanged: Buffering video.")
            }

            // ended
            4 -> {
                DebugLog.log("Player1: onPlayerStateChanged: Video ended.")
                if (recycler.getPlayer1Player() != null) {
                    // playWhenReady is left untouched, so a player still set to play starts again
                    // from position 0.
                    recycler.getPlayer1Player()!!.seekTo(0)
                }
            }

            // ready
            3 -> {
                DebugLog.log("Player1: onPlayerStateChanged: Ready to play.")
                // READY is reported again after each seek or rebuffer, and the flag stops the view
                // from being added a second time; ViewGroup.addView rejects a view that already
                // has a parent.
                if (!recycler.isPlayer1Attached()) {
                    if (recycler.getPlayer1Container() != null) {
                        recycler.getPlayer1Container()!!.addView(recycler.getPlayer1View())
                    }
                    recycler.setPlayer1Attached(true)
                    if (recycler.getPlayer1View() != null) {
                        recycler.getPlayer1View()!!.requestFocus()
                    }
                    if (recycler.getPlayer1View() != null) {
                        recycler.getPlayer1View()!!.setVisibility(View.VISIBLE)
                    }
                    Handler().postDelayed(ReadyRunnable(2, recycler), 100)
                }
            }


            else -> {}
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onPlayerError(error: ExoPlaybackException) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onSeekProcessed() {}
    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }
}
