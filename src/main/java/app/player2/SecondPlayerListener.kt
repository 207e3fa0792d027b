/*
 * Handles playback state changes for the recycler's second player in the same way as the first
 * player's listener. Buffering is only logged, and the ended state rewinds that player. The first
 * READY while isPlayer2Attached is false marks the player attached, puts the player view into its
 * container, focuses it and makes it visible. It then schedules a ReadyRunnable 100 ms later. All
 * remaining callbacks do nothing.
 */
package app.player2

import android.os.Handler
import android.view.View
import com.cyrelin.app.widget.VideoPlayerRecyclerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import videoanalysis.ReadyRunnable
import app.util.DebugLog
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player.EventListener
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray

class SecondPlayerListener(val recycler: VideoPlayerRecyclerView) : EventListener {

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
                DebugLog.log("Player2: onPlayerStateChanged: Buffering video.")
            }

            // ended
            4 -> {
                DebugLog.log("Player2: onPlayerStateChanged: Video ended.")
                if (recycler.getPlayer2Player() != null) {
                    // Only the position is reset; if the player is still set to play, playback
                    // resumes from the beginning.
                    recycler.getPlayer2Player()!!.seekTo(0)
                }
            }

            // ready
            3 -> {
                DebugLog.log("Player2: onPlayerStateChanged: Ready to play.")
                if (!recycler.isPlayer2Attached()) {
                    // The flag is set before the view is added, so even with a null container
                    // later READY events skip this block until the recycler clears the flag.
                    recycler.setPlayer2Attached(true)

                    if (recycler.getPlayer2Container() != null) {
                        recycler.getPlayer2Container()!!
                            .addView(recycler.getPlayer2View())
                    }
                    if (recycler.getPlayer2View() != null) {
                        recycler.getPlayer2View()!!.requestFocus()
                    }
                    if (recycler.getPlayer2View() != null) {
                        recycler.getPlayer2View()!!.setVisibility(View.VISIBLE)
                    }
                    // Handler() binds to the calling thread's Looper, so this ReadyRunnable, built
                    // with 2 as in the first player's listener, runs about 100 ms later on the
                    // thread that delivered this READY event.
                    Handler().postDelayed(
                        ReadyRunnable(
                            2,
                            recycler
                        ), 100
                    )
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
