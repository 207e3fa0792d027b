/*
 * Plays media inside the list items of a RecyclerView by reusing one pair of PlayerViews and one
 * pair of ExoPlayers for every item. All four objects are built once in init, together with a
 * scroll listener and a child-attach listener that receive this view. playVideo picks the item
 * with the most visible video and detaches both shared views from wherever they were. It then
 * finds that item's thumbnails and containers, reads each media URI from a container tag, and
 * prepares each player. The positions and attached flags are shared with resetPlayers and the
 * listeners, which read and write them through the getters at the end.
 */
package com.cyrelin.app.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R
import app.feed.FeedAdapter
import app.player2.ChildAttachListener
import app.player2.FirstPlayerListener
import app.player2.SecondPlayerListener
import app.player2.VideoScrollListener
import matches.ProfileFragment
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import download.DownloadUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import app.util.DebugLog
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import app.util.orZero

/**
 * A [RecyclerView] that plays looping videos in its items.
 * Limits the number of simultaneous [PlayerView]s attached to the view hierarchy to 2.
 */
class VideoPlayerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    RecyclerView(context, attrs) {

    /**
     * Thumbnails of the item chosen by the last playVideo call; the removePlayer methods make them
     * visible again whenever the matching player view is taken off.
     */
    private var player1ImageView: ImageView? = null
    private var player2ImageView: ImageView? = null
    /**
     * Root view of the item chosen by the last playVideo call; it stays set when a later call
     * returns early.
     */
    var itemView: View? = null
    /**
     * Containers inside the chosen item; each container's tag holds the media URI string that
     * playVideo reads.
     */
    private var player1PlayerView: FrameLayout? = null
    private var player2PlayerView: FrameLayout? = null
    /**
     * URIs read by the last playVideo call; a null value means that player was not prepared on
     * that call.
     */
    private var player1Uri: String? = null
    private var player2Uri: String? = null

    /**
     * Tracks whether each shared PlayerView is in the hierarchy; it is cleared only when a
     * removePlayer method actually removes the view, and set from outside through
     * setPlayer1Attached/setPlayer2Attached.
     */
    private var player1Attached = false
    private var player2Attached = false

    /**
     * Callback stored by setOnLoadMore; this class only holds it.
     */
    internal var onLoadMore: (() -> Unit)? = null

    companion object {
        const val DEFAULT_ZERO = 0

        /**
         * For each player whose flag is set, pauses it, shows the thumbnail and detaches the view.
         * It also resets both positions to -1, so the next playVideo call cannot take the early
         * returns. If neither flag is set, nothing changes, not even the positions.
         */
        fun resetPlayers(recyclerView: VideoPlayerRecyclerView) {
            if (recyclerView.player1Attached) {
                recyclerView.player1Player?.pause()
                recyclerView.player1ImageView?.visibility = View.VISIBLE
                recyclerView.removePlayer1View(recyclerView.player1View)
                recyclerView.activePosition = -1
                recyclerView.targetPosition = -1
                // Hidden after removal, so the view is still invisible when it is next added to an
                // item.
                recyclerView.player1View?.visibility = View.INVISIBLE
            }
            if (recyclerView.player2Attached) {
                recyclerView.player2Player?.pause()
                recyclerView.player2ImageView?.visibility = View.VISIBLE
                recyclerView.activePosition = -1
                recyclerView.targetPosition = -1
                recyclerView.removePlayer2View(recyclerView.player2View)
                recyclerView.player2View?.visibility = View.INVISIBLE
            }
        }
    }

    enum class VolumeState {
        ON, OFF
    }

    /**
     * Built on first use in init for the renderers factories, and used again in playVideo for the
     * cache data source.
     */
    private val downloadUtils by lazy { DownloadUtils(context) }


    /**
     * -1 means no position. When targetPosition matches a new target, playVideo only resumes
     * playback instead of reloading media.
     */
    var activePosition = -1
    var targetPosition = -1

    //====================attributes===============
    var screenWidth = 0
    var screenHeight = 0
    var player1View: PlayerView? = null
    var player2View: PlayerView? = null
    var player1Player: ExoPlayer? = null
    var player2Player: ExoPlayer? = null

    /**
     * Screen size is read once here and never updated, so getVisibleVideoSurfaceHeight keeps using
     * these numbers after a rotation.
     */
    init {
        val display =
            (getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val point = Point()
        display.getSize(point)
        screenWidth = point.x
        screenHeight = point.y

        // No controller and a transparent shutter, so whatever lies under the view stays visible
        // until the first frame draws.
        player1View = PlayerView(getContext(), null)
        player1View?.run {
            resizeMode = 1
            setShutterBackgroundColor(Color.TRANSPARENT)
            useController = false
        }
        player2View = PlayerView(getContext(), null)
        player2View?.run {
            resizeMode = 1
            setShutterBackgroundColor(Color.TRANSPARENT)
            useController = false
        }
        // Each player gets its own renderers factory and track selector; both players live as long
        // as this view and are reused for every item.
        player1Player = ExoPlayer.Builder(context, downloadUtils.buildRenderersFactory())
            .setTrackSelector(DefaultTrackSelector(context))
            .build()
        player2Player = ExoPlayer.Builder(context, downloadUtils.buildRenderersFactory())
            .setTrackSelector(DefaultTrackSelector(context))
            .build()
        // Both listeners get this view and work on it through the getters below.
        addOnScrollListener(VideoScrollListener(this))
        addOnChildAttachStateChangeListener(
            ChildAttachListener(this)
        )
        player1Player?.addListener(FirstPlayerListener(this))

        player2Player?.addListener(SecondPlayerListener(this))
    }

    /**
     * With isEndOfList true, the target is the last adapter item. Otherwise, for example, if items
     * 3 to 5 are visible, end is clamped to 4. The visible heights of 3 and 4 are compared, and a
     * tie goes to 4.
     */
    fun playVideo(isEndOfList: Boolean) {
        var targetPosition: Int
        if (!isEndOfList) {
            val startPosition =
                (getLayoutManager() as LinearLayoutManager?)?.findFirstVisibleItemPosition()
            var endPosition =
                (getLayoutManager() as LinearLayoutManager?)?.findLastVisibleItemPosition()

            if (endPosition.orZero() - startPosition.orZero() > 1) {
                endPosition = startPosition.orZero() + 1
            }

            // something is wrong. return.
            if (startPosition.orZero() < 0 || endPosition.orZero() < 0) {
                return
            }

            // if there is more than 1 list-item on the screen
            if (startPosition != endPosition) {
                val startPositionVideoHeight =
                    getVisibleVideoSurfaceHeight(startPosition.orZero())
                val endPositionVideoHeight =
                    getVisibleVideoSurfaceHeight(endPosition.orZero())

                targetPosition =
                    if (startPositionVideoHeight > endPositionVideoHeight) startPosition.orZero() else endPosition.orZero()
            } else {
                targetPosition = startPosition.orZero()
            }
        } else {
            // An empty adapter gives -1 here.
            targetPosition = (adapter?.itemCount).orZero() - 1
        }

        // video is already playing so return
        if (this.targetPosition == targetPosition) {
            player1Player?.setPlayWhenReady(true)
            player2Player?.setPlayWhenReady(true)
            return
        }

        // set the position of the list-item that is to be played
        this.targetPosition = targetPosition
        DebugLog.debug("playVideo: target position: $targetPosition")

        if (activePosition == targetPosition) {
            return
        }

        // remove any old surface views from previously playing videos
        val surfaceView = player1View
        if (surfaceView == null) {
            DebugLog.debug("videoSurfaceView:null: $player1View")
            return
        }

        // Both shared views are detached from the previous item before a new item is set up.
        removePlayer1View(surfaceView)
        removePlayer2View(player2View)

        player1View?.visibility = View.INVISIBLE
        player2View?.visibility = View.INVISIBLE

        // getChildAt indexes laid-out children, not adapter positions. For a target of 4 with item
        // 3 first visible, the index is 1. If there is no child, the method returns with
        // targetPosition already updated.
        val currentPosition = targetPosition - (getLayoutManager() as? LinearLayoutManager)?.findFirstVisibleItemPosition().orZero()

        val child = getChildAt(currentPosition) ?: return

        // The holder comes from the child's tag. A tag of neither type clears activePosition and
        // stops without preparing anything.
        val holder: RecyclerView.ViewHolder? =
            if (child.tag is FeedAdapter.VoteViewHolder) {
                child.tag as FeedAdapter.VoteViewHolder
            } else if (child.tag is ProfileFragment.ProfileViewHolder) {
                child.tag as ProfileFragment.ProfileViewHolder
            } else {
                null
            }

        if (holder == null) {
            activePosition = -1
            return
        }

        if (holder is FeedAdapter.VoteViewHolder) {
            player1ImageView = holder?.itemView?.findViewById(R.id.player1ImageView)
            player2ImageView = holder?.itemView?.findViewById(R.id.player2ImageView)
            itemView = holder?.itemView
            player1PlayerView = itemView?.findViewById(R.id.player1PlayerView)
            player2PlayerView = holder?.itemView?.findViewById(R.id.player2PlayerView)
        } else if (holder is ProfileFragment.ProfileViewHolder) {
            player1ImageView = holder?.itemView?.findViewById(R.id.player1ImageView)
            player2ImageView = holder?.itemView?.findViewById(R.id.player2ImageView)
            itemView = holder?.itemView
            player1PlayerView = itemView?.findViewById(R.id.player1PlayerView)
            player2PlayerView = holder?.itemView?.findViewById(R.id.player2PlayerView)
        }
        // assign the player to videoview
        player1View?.setPlayer(player1Player)
        player2View?.setPlayer(player2Player)
        // A null or non-String tag leaves that player untouched, so it keeps whatever media it
        // had.
        player1Uri = player1PlayerView?.getTag() as? String
        player2Uri = player2PlayerView?.getTag() as? String

        DebugLog.debug("media url: : $player1Uri")
        if (player1Uri != null ) {
            // Produces DataSource instances through which media data is loaded.
            // This is the MediaSource representing the media to be played.
            val mediaSource = ProgressiveMediaSource.Factory(downloadUtils.buildCacheDataSourceFactory(),
                DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(player1Uri))
            // Prepare the player with the source.
            player1Player?.prepare(mediaSource, true , true)
            player1Player?.setRepeatMode(2)
            player1Player?.retry()
            player1Player?.setPlayWhenReady(true)
        }
        if (player2Uri != null) {
            // Produces DataSource instances through which media data is loaded.
            // This is the MediaSource representing the media to be played.
            val mediaSource = ProgressiveMediaSource.Factory(downloadUtils.buildCacheDataSourceFactory(),
                DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(player2Uri))
            // Prepare the player with the source.
            player2Player?.prepare(mediaSource, true , true)

            player2Player?.setRepeatMode(2)
            player2Player?.retry()
            player2Player?.setPlayWhenReady(true)
        }
    }

    /**
     * Only playWhenReady is changed; the prepared media and the views' placement stay as they are.
     */
    fun resumePlayer() {
        player1Player?.setPlayWhenReady(true)
        player2Player?.setPlayWhenReady(true)
        DebugLog.debug("%s", "resumePlayer" + player1Player?.isPlaying())
    }

    fun pausePlayer() {
        player1Player?.setPlayWhenReady(false)
        player2Player?.setPlayWhenReady(false)
        DebugLog.debug("pausePlayer" + player1Player?.isPlaying() + "")
    }

    /**
     * Does nothing if the view has no ViewGroup parent. The thumbnail is shown before the index
     * check, and the flag is cleared only if the view is really removed.
     */
    fun removePlayer1View(view: PlayerView?) {
        val parent = (view?.parent as? ViewGroup) ?: return
        val index = parent.indexOfChild(view)
        player1ImageView?.visibility = View.VISIBLE
        if (index >= 0) {
            parent.removeViewAt(index)
            player1Attached = false
        }
    }

    fun removePlayer2View(view: PlayerView?) {
        val parent = (view?.parent as? ViewGroup) ?: return
        val index = parent.indexOfChild(view)
        player2ImageView?.visibility = View.VISIBLE
        if (index >= 0) {
            parent.removeViewAt(index)
            player2Attached = false
        }
    }

    /**
     * Uses the child's top in window coordinates. With a screen 1920 tall and a top of 1500, it
     * returns 420. With a top of -300 and a width of 1080, it returns 780. It returns 0 when there
     * is no child, and a negative value when the top is below the screen height.
     */
    fun getVisibleVideoSurfaceHeight(playPosition: Int): Int {
        val at = playPosition - (getLayoutManager() as? LinearLayoutManager)?.findFirstVisibleItemPosition().orZero()
        DebugLog.debug("getVisibleVideoSurfaceHeight: at: $at")
        val child = getChildAt(at) ?: return 0
        val location = IntArray(2)
        child.getLocationInWindow(location)
        val top = location[1]
        val bottom: Int = screenHeight
        return when {
            // item scrolled above the top edge: the video is taken to be as tall as the screen is wide
            top < 0 -> {
                top + screenWidth
            }
            else -> {
                bottom - top
            }
        }
    }

    /**
     * Replaces any callback stored before.
     */
    fun setOnLoadMore(setOnLoadMore: () -> Unit) {
        onLoadMore = setOnLoadMore
    }

    fun setVolumeControl(state: VolumeState) {
    }

    // The app.player2 listeners read these under their Java getter names.
    fun getPlayer1ImageView() = player1ImageView
    fun getPlayer2ImageView() = player2ImageView
    fun getPlayer1Container() = player1PlayerView
    fun getPlayer2Container() = player2PlayerView
    fun isPlayer1Attached() = player1Attached
    fun isPlayer2Attached() = player2Attached
    /**
     * These let the listeners mark a shared view as attached once they have added it.
     */
    fun setPlayer1Attached(attached: Boolean) { player1Attached = attached }
    fun setPlayer2Attached(attached: Boolean) { player2Attached = attached }
    /**
     * The public var properties already generate getPlayer1Player and the other getters on the
     * JVM, so these functions need distinct JVM names to avoid a signature clash.
     */
    @JvmName("player1PlayerOrNull") fun getPlayer1Player() = player1Player
    @JvmName("player2PlayerOrNull") fun getPlayer2Player() = player2Player
    @JvmName("player1ViewOrNull") fun getPlayer1View() = player1View
    @JvmName("player2ViewOrNull") fun getPlayer2View() = player2View
}
