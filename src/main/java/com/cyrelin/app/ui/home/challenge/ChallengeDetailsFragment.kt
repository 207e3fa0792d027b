/*
 * Shows one challenge between two players: their images, names, vote buttons and videos.
 * onViewCreated reads the challenge from the arguments, binds it at once, and asks the view model
 * for fresh details when an id is given. Two handlers, each given this fragment, observe the
 * details and vote results. A private challenge plays one video through PlayerManager. Other
 * challenges play player 1 through PlayerManager and player 2 through a local SimpleExoPlayer that
 * reads through the application's video cache, and the lifecycle callbacks pause, resume and
 * release both players.
 */
package com.cyrelin.app.ui.home.challenge

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.BaseFragment
import com.cyrelin.app.FootyApplication
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.util.Util
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import app.util.DebugLog
import extensions.setVoteText
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.challenge.handlers.ChallengeDetailsResponseHandler
import app.challenge.handlers.VoteStateHandler
import org.koin.androidx.viewmodel.ext.android.getViewModel
import download.DownloadUtils
import player.PlayerManager
import app.challenge.create.ChallengeViewModel
import app.util.loadImage
import app.util.navigate
import app.util.observe

class ChallengeDetailsFragment :
    BaseFragment(R.layout.fragment_challenge_details) {

    private lateinit var glideRequests: RequestManager
    private lateinit var player1PlayerManager: PlayerManager
    /**
     * Read from the arguments in onViewCreated and used by onResume and onClick; when it is null,
     * a vote click does nothing.
     */
    internal var selectedChallenge: Challenge? = null
    /**
     * Built once per view in bindChallenge's non-private branch and set back to null in
     * onDestroyView; onResume uses null to choose between playVideo and resuming.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Built together with player, and playVideo hands it to every ProgressiveMediaSource it
     * creates.
     */
    private var cacheDataSourceFactory: CacheDataSourceFactory? = null
    /**
     * Assigned in onViewCreated before bindChallenge runs, so the data source factory built there
     * wraps the application's video cache.
     */
    private var cache: Cache? = null

    /**
     * Keyed by view id and emptied by clearViewCache when the view is destroyed, so no stale views
     * survive into a new view.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // Looks the view up once and keeps it until the fragment's view is destroyed.
    private fun <T : View> View.findViewCached(@IdRes id: Int): T {
        val savedView = viewCache[id] as? T
        if (savedView != null) {
            return savedView
        } else {
            val view = findViewById<T>(id)
            // A null lookup is not stored, so a missing id is searched again on every call.
            if (view != null) viewCache[id] = view
            return view
        }
    }

    /**
     * Builds a progressive source that reads through cacheDataSourceFactory, prepares it with
     * position and state reset, and starts repeated playback on player.
     */
    private fun playVideo(url: String) {
        val uri = Uri.parse(url)
        val mediaSource = ProgressiveMediaSource(
            uri,
            cacheDataSourceFactory,
            DefaultExtractorsFactory(),
            DrmSessionManager.DUMMY,
            DefaultLoadErrorHandlingPolicy(),
            null,
            1048576,
        )
        player?.prepare(mediaSource, true, true)
        player?.setRepeatMode(1)
        player?.setPlayWhenReady(true)
        player?.addListener(playerListener)
        player?.play()
    }

    /**
     * Calls requireView, so it may only run while the fragment's view exists; it can be called
     * again to rebind with newer data.
     */
    internal fun bindChallenge(challenge: Challenge) = with(requireView()) {
        findViewCached<ApiViewStateConstraintLayout>(R.id.challengeProgressLayout).visibility =
            View.VISIBLE

        findViewCached<RoundedImageView>(R.id.player1ProfileImageView).apply {
            glideRequests.loadImage(this, challenge.fromUserImage)
        }
        findViewCached<MaterialTextView>(R.id.player1NameTextView).text = challenge.fromUserName
        // The tag holds the user id; onClick casts it to Int and sends it as voteOn.
        findViewCached<AppCompatImageView>(R.id.player1VoteImageView).tag =
            challenge.fromUserId

        findViewCached<RoundedImageView>(R.id.player2ProfileImageView).apply {
            glideRequests.loadImage(this, challenge.opponentUserImage)
        }
        findViewCached<MaterialTextView>(R.id.player2NameTextView).text = challenge.opponentUserName
        findViewCached<AppCompatImageView>(R.id.player2VoteImageView).tag =
            challenge.opponentUserId

        // For a private challenge, the private player and its touch view show and the vote text is
        // gone; otherwise the private player is gone, the touch view stays invisible and keeps its
        // space, and the vote text shows.
        findViewCached<PlayerView>(R.id.privatePlayerView).visibility =
            if (challenge.type == "private") View.VISIBLE else View.GONE
        findViewCached<View>(R.id.privateVideoView).visibility =
            if (challenge.type == "private") View.VISIBLE else View.INVISIBLE
        findViewCached<MaterialTextView>(R.id.voteTextView).visibility =
            if (challenge.type == "private") View.GONE else View.VISIBLE

        if (challenge.type == "private") {
            val playerView = findViewCached<PlayerView>(R.id.privatePlayerView)

            player1PlayerManager.setPlayerView(playerView)

            // A missing URL may also arrive as the text "null"
            var url = challenge.fromUserVideo
            // With fromUserVideo set to "null", the URL falls back to videoUrl, and to an empty
            // string if that is also null.
            if (url.isNullOrEmpty() || url == "null") {
                url = challenge.videoUrl ?: ""
            }
            player1PlayerManager.setVideoUrl(url)
        } else {
            val player1Video = findViewCached<PlayerView>(R.id.player1PlayerView)
            player1PlayerManager.setPlayerView(player1Video)
            // A null fromUserVideo leaves whatever URL PlayerManager already held.
            if (challenge.fromUserVideo != null) {
                player1PlayerManager.setVideoUrl(challenge.fromUserVideo!!)
            }

            val player2Video = findViewCached<PlayerView>(R.id.player2PlayerView)

            // Later binds reuse the existing player and only prepare the opponent's video again.
            if (player == null) {
                player = SimpleExoPlayer.Builder(requireContext(), playerManagerFactory.buildRenderersFactory())
                    .setTrackSelector(DefaultTrackSelector(requireContext()))
                    .build()

                cacheDataSourceFactory =
                    CacheDataSourceFactory(
                        DefaultHttpDataSourceFactory(Util.getUserAgent(requireContext(), "exo")),
                        cache,
                    )
            }
            player2Video.setPlayer(player)
            challenge.opponentUserVideo?.let { playVideo(it) }

            player1PlayerManager.player?.play()
        }

        // Voting stays enabled unless isVoted is exactly 1; for example, 0 or null keeps both
        // buttons enabled.
        findViewCached<AppCompatImageView>(R.id.player1VoteImageView).isEnabled =
            challenge.isVoted == null || challenge.isVoted != 1
        findViewCached<AppCompatImageView>(R.id.player2VoteImageView).isEnabled =
            challenge.isVoted == null || challenge.isVoted != 1

        // voteToUser is text compared against each id's text; for example, fromUserId 42 and
        // voteToUser "42" select only player 1's button.
        if (!challenge.voteToUser.isNullOrEmpty()) {
            findViewCached<AppCompatImageView>(R.id.player1VoteImageView).isSelected =
                challenge.fromUserId.toString() == challenge.voteToUser
            findViewCached<AppCompatImageView>(R.id.player2VoteImageView).isSelected =
                challenge.opponentUserId.toString() == challenge.voteToUser
        } else {
            findViewCached<AppCompatImageView>(R.id.player1VoteImageView).isSelected = false
            findViewCached<AppCompatImageView>(R.id.player2VoteImageView).isSelected = false
        }

        // The same "null"-as-text check as for the URL, falling back to challengeExercisesName or
        // an empty string.
        findViewCached<TextView>(R.id.typeTextView).text = if (challenge.challengeExerciseName.isNullOrEmpty() || challenge.challengeExerciseName == "null") {
            challenge.challengeExercisesName ?: ""
        } else {
            challenge.challengeExerciseName
        }
        findViewCached<MaterialTextView>(R.id.voteTextView).let {
            it.setVoteText(challenge)
        }
    }

    /**
     * Players are released before the view goes away; clearing the cache after super drops every
     * reference to the old views.
     */
    override fun onDestroyView() {
        player?.stop()
        player?.release()
        player = null
        player1PlayerManager.release()
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Only pauses playback; the player stays prepared, so onResume can continue from the same
     * point.
     */
    override fun onPause() {
        player?.setPlayWhenReady(false)
        player1PlayerManager.pause()
        super.onPause()
    }

    override fun onResume() {
        // A player that still exists was only paused, so it is resumed in place rather than
        // prepared again.
        if (player == null) {
            selectedChallenge?.opponentUserVideo?.let { playVideo(it) }
        } else {
            player?.setPlayWhenReady(true)
        }
        player1PlayerManager.resume()
        super.onResume()
    }

    override fun onStart() {
        player1PlayerManager.start()
        super.onStart()
    }

    override fun onStop() {
        player1PlayerManager.stop()
        super.onStop()
    }

    /**
     * Lazy, so the view model is first fetched inside onViewCreated.
     */
    private val viewModel by lazy {
        getViewModel<ChallengeViewModel>()
    }

    /**
     * Supplies the renderers factory used when bindChallenge builds player.
     */
    private val playerManagerFactory by lazy {
        DownloadUtils.getInstance(requireContext())
    }

    /**
     * A single listener instance that only logs errors and playback state changes.
     */
    private val playerListener = PlayerListener()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before bindChallenge runs, since binding loads both profile images through it.
        glideRequests = Glide.with(this)

        selectedChallenge =
            requireArguments().getParcelable("INTENT_EXTRA_CHALLENGE")

        view.findViewCached<TextView>(R.id.headerTextView).text =
            if (selectedChallenge?.title.isNullOrEmpty() || selectedChallenge?.title == "null") {
                selectedChallenge?.challengeExerciseName ?: ""
            } else {
                selectedChallenge?.title
            }

        // Must be assigned before bindChallenge runs, or the lateinit access there throws.
        player1PlayerManager = PlayerManager(requireActivity(), null)

        view.findViewCached<AppCompatImageView>(R.id.player1VoteImageView)
            .setOnClickListener(this@ChallengeDetailsFragment)
        view.findViewCached<AppCompatImageView>(R.id.player2VoteImageView)
            .setOnClickListener(this@ChallengeDetailsFragment)

        viewLifecycleOwner.observe(
            viewModel.challengeDetails,
            ChallengeDetailsResponseHandler(this@ChallengeDetailsFragment))
        viewLifecycleOwner.observe(
            viewModel.voteResult,
            VoteStateHandler(this))

        // Set before bindChallenge so that the data source factory it builds gets the cache.
        cache = (requireContext().applicationContext as FootyApplication).getVideoCache()

        selectedChallenge?.let { bindChallenge(it) }

        // getInt returns 0 when the key is absent, so no request is made then.
        arguments?.let {
            val challengeId = it.getInt("INTENT_EXTRA_CHALLENGE_ID")
            if (challengeId > 0) viewModel.getChallengeDetails(challengeId)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.player1VoteImageView,
            R.id.player2VoteImageView,
            -> {
                // A vote is sent only when isVoted is exactly 0; null or any other value ignores
                // the click.
                if (selectedChallenge?.isVoted == 0) {
                    viewModel.voteMatch(
                        challengeId = selectedChallenge?.challengeId,
                        voteOn = view?.tag as Int,
                    )
                }
            }

            // The private view and player 1's view both open player 1's video full screen with
            // controls enabled.
            R.id.privateVideoView -> {
                navigate(R.id.global_action_full_screen_video) {
                    putString(
                        "INTENT_EXTRA_VIDEO_URL",
                        selectedChallenge?.fromUserVideo,
                    )
                    putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
                }
            }

            R.id.player1View -> {
                navigate(R.id.global_action_full_screen_video) {
                    putString(
                        "INTENT_EXTRA_VIDEO_URL",
                        selectedChallenge?.fromUserVideo,
                    )
                    putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
                }
            }

            // Opens the opponent's video full screen, with controls enabled.
            R.id.player2View -> {
                navigate(R.id.global_action_full_screen_video) {
                    putString(
                        "INTENT_EXTRA_VIDEO_URL",
                        selectedChallenge?.opponentUserVideo,
                    )
                    putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
                }
            }
        }
    }

    /**
     * Logs through DebugLog only; it does not change playback.
     */
    private class PlayerListener : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            DebugLog.log(error)
        }

        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int,
        ) {
            DebugLog.log("onPlayerStateChanged playbackState: $playbackState")
        }
    }

    /**
     * Called from onDestroyView after super, so the next view's lookups start from an empty map.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
