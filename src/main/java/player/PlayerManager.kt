package player

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * The app's video player: one ExoPlayer for a screen, its video url, the view it shows in, and a "ready" callback
 * (called once each time a video has become ready) that the exercise timers start from.
 */
class PlayerManager(private val context: Context, savedInstanceState: Bundle?) {

    var player: SimpleExoPlayer? = ExoPlayer.Builder(context).build()
        private set

    /** Whether a video starts playing as soon as it is ready. */
    var autoPlay = true

    private var videoUrl: String? = null
    private var startPosition = savedInstanceState?.getLong(KEY_POSITION) ?: 0L
    private var onReady: (() -> Unit)? = null
    private var readyCalled = false
    private var retryAction: (() -> Unit)? = null
    private var resumePlaying = false
    private var onSeekCompleted: ((Long) -> Unit)? = null

    private val listener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY && !readyCalled) {
                readyCalled = true
                onReady?.invoke()
                onSeekCompleted?.invoke(getDuration())
            }
            if (playbackState == Player.STATE_IDLE && videoUrl != null && !readyCalled) retryAction?.invoke()
        }

        override fun onSeekProcessed() {
            if (readyCalled) onSeekCompleted?.invoke(getDuration())
        }
    }

    init {
        player?.addListener(listener)
    }

    fun setPlayerView(playerView: PlayerView) {
        playerView.player = player
    }

    fun attachPlayerView(view: PlayerView) = setPlayerView(view)
    fun attachView(view: PlayerView) = setPlayerView(view)
    fun attach(view: PlayerView) = setPlayerView(view)

    /** Loads [url]; the video becomes ready (and plays when [autoPlay]) from [setStartPosition]'s position. */
    fun setVideoUrl(url: String) {
        videoUrl = url
        prepare()
    }

    fun setStartPosition(position: Long?) {
        startPosition = position ?: 0L
        if (videoUrl != null) player?.seekTo(startPosition)
    }

    /** Prepares the current video again from its start position. */
    fun prepare() {
        val url = videoUrl ?: return
        val player = player ?: return
        readyCalled = false
        val factory = DefaultHttpDataSourceFactory(Util.getUserAgent(context, "Footy"))
        player.prepare(ProgressiveMediaSource.Factory(factory, DefaultExtractorsFactory()).createMediaSource(Uri.parse(url)), true, true)
        player.seekTo(startPosition)
        player.playWhenReady = autoPlay
    }

    fun setOnReadyListener(ready: () -> Unit) {
        onReady = ready
    }

    fun onReady(ready: () -> Unit) = setOnReadyListener(ready)
    fun setListener(ready: () -> Unit) = setOnReadyListener(ready)

    fun setRetryAction(retry: () -> Unit) {
        retryAction = retry
    }

    /** Loads and plays [url] from its start. */
    fun play(url: String) {
        startPosition = 0L
        autoPlay = true
        setVideoUrl(url)
    }

    /** Plays the current video from [positionMs]. */
    fun play(positionMs: Long) {
        player?.seekTo(positionMs)
        player?.playWhenReady = true
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun togglePlayback() {
        player?.let { it.playWhenReady = !it.playWhenReady }
    }

    fun togglePlayPause() = togglePlayback()

    fun skipForward() = seekTo(currentPosition() + SKIP_MS)
    fun skipBackward() = seekTo(maxOf(0L, currentPosition() - SKIP_MS))

    fun currentPosition(): Long = player?.currentPosition ?: 0L
    val currentPosition: Long
        get() = currentPosition()
    fun fastForward() = skipForward()
    fun loadVideo(url: String) = setVideoUrl(url)
    fun rewind() = skipBackward()
    fun setOnRetryListener(retry: () -> Unit) = setRetryAction(retry)
    fun setRefreshAction(retry: () -> Unit) = setRetryAction(retry)
    fun getPosition(): Long = currentPosition()
    fun getDuration(): Long = player?.duration ?: 0L

    /** Stops the video and forgets its position (the next [prepare] starts it from the beginning). */
    fun reset() {
        startPosition = 0L
        player?.stop()
    }

    fun pause() {
        resumePlaying = player?.playWhenReady == true
        player?.playWhenReady = false
    }

    fun resume() {
        if (resumePlaying) player?.playWhenReady = true
    }

    fun start() = resume()
    fun stop() = pause()
    fun onPause() = pause()
    fun onResume() = resume()
    fun onStart() = resume()
    fun onStop() = pause()

    /** [listener] gets the video's duration once it is ready and after each seek (from the controls too). */
    fun setOnSeekCompleted(listener: (Long) -> Unit) {
        onSeekCompleted = listener
    }

    /** Moves to [position] (a position handed back by the full-screen player). */
    fun setDuration(position: Long) = setStartPosition(position)
    fun initialize() = resume()

    fun release() {
        player?.removeListener(listener)
        player?.release()
        player = null
    }

    /** The live exercise's name for [setOnSeekCompleted]. */
    fun setSeekListener(listener: (Long) -> Unit) = setOnSeekCompleted(listener)

    fun clearSeekListener() {
        onSeekCompleted = null
    }

    fun setUrl(url: String) = setVideoUrl(url)
    fun playOrPause() = togglePlayback()
    /** The played position (what the full-screen player is handed and hands back). */
    fun duration(): Long? = currentPosition()

    companion object {
        const val SKIP_MS = 10_000L
        const val KEY_POSITION = "PLAYER_POSITION"
    }
}

fun PlayerManager.getCurrentPosition(): Long = currentPosition()
