/*
 * Shows one story challenge taken from the fragment arguments. It plays the challenge video in a
 * loop through ExoPlayer, fills in the profile image, description, hashtags and like count, and
 * routes taps to profile navigation, liking and sharing. onViewCreated reads the Challenge, builds
 * the player and the cache-backed data source factory, then calls loadStream to prepare the media.
 * onStop releases the player, and onResume rebuilds it and reloads the stream with the factory
 * kept from onViewCreated, while onPause only halts playback. Like results arrive through
 * feedViewModel.likeState and go to FavoriteResultHandler.
 */
package com.cyrelin.app.ui.home.feed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.BaseFragment
import com.cyrelin.app.FootyApplication
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import app.util.DebugLog
import app.feed.FavoriteResultHandler
import app.feed.FeedViewModel
import com.bumptech.glide.Glide
import download.DownloadUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.loadImage
import app.util.navigate
import app.util.observe

class StoryViewFragment : BaseFragment(R.layout.fragment_story) {

    /**
     * Lazy because requireContext throws before the fragment is attached, so this is first read
     * only when a player is built.
     */
    private val playerFactory by lazy { DownloadUtils.getInstance(requireContext()) }

    private val feedViewModel by lazy { getViewModel<FeedViewModel>() }

    private val playerListener = PlayerListener()

    private var player: SimpleExoPlayer? = null

    public var downloadCache: Cache? = null

    var challenge: Challenge? = null

    public var cacheDataSourceFactory: CacheDataSourceFactory? = null

    /**
     * Builds a progressive source that reads through cacheDataSourceFactory, so the factory must
     * be set before this runs, which onViewCreated does.
     */
    fun loadStream(url: String) {
        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource(
            Uri.parse(url),
            cacheDataSourceFactory,
            DefaultExtractorsFactory(),
            DrmSessionManager.DUMMY,
            DefaultLoadErrorHandlingPolicy(),
            null,
            1048576
        )
        // Passing true for both reset flags starts each prepared stream from its beginning with
        // fresh state.
        player?.prepare(mediaSource, true, true)
        // Repeats the single item, so the story keeps looping until paused or stopped.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.setPlayWhenReady(true)
        // The listener is added on every load, and it only logs.
        player?.addListener(playerListener)
    }

    /**
     * Stopping before releasing, then clearing the field, lets onResume see null and build a new
     * player, and makes the null-safe calls elsewhere no-ops in between.
     */
    public override fun onStop() {
        player?.stop()
        player?.release()
        player = null
        super.onStop()
    }

    public override fun onPause() {
        player?.setPlayWhenReady(false)
        super.onPause()
    }

    public override fun onResume() {
        // Player is null only after onStop. On the first resume after onViewCreated the player
        // already exists, so only the else branch runs.
        if (player == null) {
            player =
                SimpleExoPlayer.Builder(requireContext(), playerFactory.createMediaSourceFactory())
                    .setTrackSelector(DefaultTrackSelector(requireContext()))
                    .build()
            view?.findViewById<PlayerView>(R.id.playerView)?.setPlayer(player)
            // Reuses the cacheDataSourceFactory kept from onViewCreated, so the reloaded stream
            // reads through the same download cache.
            challenge?.videoUrl?.let {
                loadStream(it)
            }
        } else {
            player?.setPlayWhenReady(true)
        }
        super.onResume()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself is the listener, so these four taps reach onClick below.
        requireView().findViewById<AppCompatImageView>(R.id.favoriteImageView).setOnClickListener(this)
        requireView().findViewById<RoundedImageView>(R.id.addImageView).setOnClickListener(this)
        requireView().findViewById<RoundedImageView>(R.id.feedProfileImageView).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.shareImageView).setOnClickListener(this)
        // The cast throws ClassCastException if the application is not a FootyApplication.
        downloadCache = (requireContext().applicationContext as FootyApplication).getDownloadCache()
        // requireArguments throws when no arguments were given. A missing key leaves challenge
        // null, and every later read is null-safe.
        challenge = requireArguments().getParcelable("INTENT_EXTRA_FEED")
        (Glide.with(this)).loadImage(
            requireView().findViewById<RoundedImageView>(R.id.feedProfileImageView),
            challenge?.fromUserImage
        )
        // The add button is only offered on open challenges of other users
        requireView().findViewById<RoundedImageView>(R.id.addImageView).setVisibility(
                if (challenge?.userId?.let { it == userSession.getUserId() } == true)
                    View.GONE
                else if (challenge?.isOpponentAccept == 0 && challenge?.challengeExerciseType == "0")
                    View.VISIBLE
                else
                    View.GONE
            )

        requireView().findViewById<MaterialTextView>(R.id.descriptionTextView).run {
            text = challenge?.description
            isSelected = true
        }
        requireView().findViewById<MaterialTextView>(R.id.hashTagTextView).run {
            text = challenge?.userStoriesHashtags
            isSelected = true
        }
        // A null like count sets null text, which leaves the view empty.
        requireView().findViewById<MaterialTextView>(R.id.favoriteCountTextView).text = challenge?.totalLikes?.toString()
        // Shown as liked only when isStoryLike is exactly 1.
        requireView().findViewById<AppCompatImageView>(R.id.favoriteImageView).isSelected = challenge?.isStoryLike == 1
        val playerView = requireView().findViewById<PlayerView>(R.id.playerView)
        // The player is built here and not in onResume. This is also the only place
        // cacheDataSourceFactory is created, which is why it must come before loadStream.
        if (player == null) {
            player =
                SimpleExoPlayer.Builder(requireContext(), playerFactory.createMediaSourceFactory())
                    .setTrackSelector(DefaultTrackSelector(requireContext()))
                    .build()
                    .also {
                        cacheDataSourceFactory = CacheDataSourceFactory(
                            DefaultHttpDataSourceFactory(Util.getUserAgent(requireContext(), "exo")),
                            downloadCache
                        )
                    }
        }
        playerView.setPlayer(player)
        challenge?.videoUrl?.let {
            loadStream(it)
        }
        // Bound to the view lifecycle, so the handler stops getting like results once the view is
        // destroyed.
        viewLifecycleOwner.observe(feedViewModel.likeState, FavoriteResultHandler(this))
    }

    public override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.feedProfileImageView, R.id.addImageView -> v.navigate(R.id.global_action_profile) {
                // The own profile is opened without a user id
                val isOwnChallenge = challenge?.let { userSession.getUserId() == it.userId } ?: false
                // A null challenge counts as not own, but then no user id is put either, since
                // challenge?.userId is null.
                if (!isOwnChallenge) {
                    challenge?.userId?.let { putInt("INTENT_EXTRA_USER_ID", it) }
                }
            }
            // Sends the like request with type "story". The outcome comes back through likeState,
            // which is observed in onViewCreated.
            R.id.favoriteImageView -> feedViewModel.likeMatch(
                    challenge,
                    "story",
                    0
                )
            R.id.shareImageView -> {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // A null videoUrl makes the shared text read "Video: null".
                    putExtra(Intent.EXTRA_TEXT, "Video: ${challenge?.videoUrl}")
                    type = "text/plain"
                }
                startActivity(shareIntent)
            }
        }

    }

    /**
     * Only logs state changes and errors and never changes playback.
     */
    class PlayerListener : Player.EventListener {
        public override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            DebugLog.log("onPlayerStateChanged playbackState: $playbackState")
        }

        public override fun onPlayerError(error: ExoPlaybackException) {
            DebugLog.log(error)
        }
    }

    companion object {
        private val defaultIndex = 0
    }
}
