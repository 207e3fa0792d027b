package playback

import com.google.android.exoplayer2.Player
import kotlin.jvm.internal.Ref

/** Runs [onEnded] the first time playback reaches its end ([firstTime] is cleared then). */
class PlayerEndListener(
    private val onEnded: () -> Unit,
    private val firstTime: Ref.BooleanRef
) : Player.EventListener {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_ENDED && firstTime.element) {
            firstTime.element = false
            onEnded()
        }
    }
}
