<<<<<<< HEAD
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

    private val listener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY && !readyCalled) {
                readyCalled = true
                onReady?.invoke()
            }
            if (playbackState == Player.STATE_IDLE && videoUrl != null && !readyCalled) retryAction?.invoke()
        }
    }

    init {
        player?.addListener(listener)
    }

    fun setPlayerView(view: PlayerView) {
        view.player = player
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

    fun release() {
        player?.removeListener(listener)
        player?.release()
        player = null
    }

    companion object {
        const val SKIP_MS = 10_000L
        const val KEY_POSITION = "PLAYER_POSITION"
    }
}
||||||| 40cc18f
=======
package player

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import download.DownloadUtils

/**
 * One screen's video player: an ExoPlayer shown in the screen's PlayerView, playing one url (read through the
 * download cache) from a start position, paused and resumed with the screen and released when it goes.
 */
class PlayerManager(context: Context, savedInstanceState: Bundle?) : Player.EventListener {

    private val context: Context = context.applicationContext

    var player: SimpleExoPlayer? = null
        private set

    private var playerView: PlayerView? = null
    private var videoUrl: String? = null
    private var startPosition = savedInstanceState?.getLong(KEY_POSITION) ?: 0L
    private var onReady: (() -> Unit)? = null
    private var onRetry: (() -> Unit)? = null
    private var readyTold = false

    /** The position played so far, in milliseconds. */
    val currentPosition: Long
        get() = player?.currentPosition ?: startPosition

    fun getPosition(): Long = currentPosition

    /** How far the video was played (what a full-screen player hands back as INTENT_EXTRA_VIDEO_DURATION). */
    fun getDuration(): Long = currentPosition

    fun attachPlayerView(playerView: PlayerView) = setPlayerView(playerView)

    fun setPlayerView(playerView: PlayerView) {
        this.playerView = playerView
        playerView.player = player
    }

    /** Plays url from the start position as soon as the player is ready. */
    fun setVideoUrl(url: String) {
        videoUrl = url
        readyTold = false
        val player = player ?: SimpleExoPlayer.Builder(context).build().also {
            it.addListener(this)
            player = it
        }
        playerView?.player = player
        val source = ProgressiveMediaSource.Factory(
            DownloadUtils.getInstance(context).buildCacheDataSourceFactory(), DefaultExtractorsFactory()
        ).createMediaSource(Uri.parse(url))
        player.prepare(source, false, true)
        player.seekTo(startPosition)
        player.playWhenReady = true
    }

    fun loadVideo(url: String) = setVideoUrl(url)

    fun setStartPosition(position: Long?) {
        startPosition = (position ?: 0L).coerceAtLeast(0L)
        player?.seekTo(startPosition)
    }

    /** Called once the video is ready to play. */
    fun setListener(listener: () -> Unit) {
        onReady = listener
    }

    /** Called when the video could not be played, so the screen can load it again. */
    fun setOnRetryListener(listener: () -> Unit) {
        onRetry = listener
    }

    fun setRefreshAction(listener: () -> Unit) = setOnRetryListener(listener)

    fun seekTo(position: Long) {
        startPosition = position.coerceAtLeast(0L)
        player?.seekTo(startPosition)
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun togglePlayback() {
        val player = player ?: return
        if (player.isPlaying) {
            player.playWhenReady = false
        } else {
            if (player.playbackState == Player.STATE_ENDED) player.seekTo(0L)
            player.playWhenReady = true
        }
    }

    fun togglePlayPause() = togglePlayback()

    fun fastForward() = seekBy(SKIP_MS)

    fun rewind() = seekBy(-SKIP_MS)

    private fun seekBy(offset: Long) {
        val player = player ?: return
        val duration = player.duration
        val target = (player.currentPosition + offset).coerceAtLeast(0L)
        player.seekTo(if (duration > 0L) target.coerceAtMost(duration) else target)
    }

    fun start() {
        if (player == null) videoUrl?.let { setVideoUrl(it) } else player?.playWhenReady = true
    }

    fun resume() = start()

    fun pause() {
        player?.let {
            startPosition = it.currentPosition
            it.playWhenReady = false
        }
    }

    /** The screen is hidden: playback pauses and goes on from here on start(). */
    fun stop() = pause()

    fun release() {
        player?.let {
            startPosition = it.currentPosition
            it.removeListener(this)
            it.release()
        }
        player = null
        playerView?.player = null
        playerView = null
    }

    fun onStart() = start()

    fun onResume() = resume()

    fun onPause() = pause()

    fun onStop() = stop()

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_READY && !readyTold) {
            readyTold = true
            onReady?.invoke()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        onRetry?.invoke()
    }

    companion object {
        private const val KEY_POSITION = "player_position"
        private const val SKIP_MS = 10_000L
    }
}
>>>>>>> resources
