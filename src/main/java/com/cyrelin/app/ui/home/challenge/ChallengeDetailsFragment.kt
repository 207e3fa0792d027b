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
import playback.DownloadUtils
import playback.PlayerManager
import app.challenge.create.ChallengeViewModel
import app.util.loadImage
import app.util.navigate
import app.util.observe

class ChallengeDetailsFragment :
    BaseFragment(R.layout.fragment_challenge_details) {

    private lateinit var glideRequests: RequestManager
    private lateinit var player1PlayerManager: PlayerManager
    private var selectedChallenge: Challenge? = null
    private var player: SimpleExoPlayer? = null
    private var cacheDataSourceFactory: com.google.android.exoplayer2.upstream.cache.b_2? = null
    private var cache: Cache? = null

    private val viewCache = mutableMapOf<Int, View>()

    // Looks the view up once and keeps it until the fragment's view is destroyed.
    private fun <T : View> View.findViewCached(@IdRes id: Int): T {
        val savedView = viewCache[id] as? T
        if (savedView != null) {
            return savedView
        } else {
            val view = findViewById<T>(id)
            if (view != null) viewCache[id] = view
            return view
        }
    }

    private fun playVideo(url: String) {
        val uri = Uri.parse(url)
        val mediaSource = com.google.android.exoplayer2.source.i_2(
            uri,
            cacheDataSourceFactory,
            DefaultExtractorsFactory(),
            com.google.android.exoplayer2.drm.b_2.a,
            DefaultLoadErrorHandlingPolicy(),
            null,
            1048576,
        )
        player?.prepare(mediaSource, true, true)
        player?.s(1)
        player?.l(true)
        player?.e(playerListener)
        player?.R()
    }

    private fun bindChallenge(challenge: Challenge) = with(requireView()) {
        findViewCached<ApiViewStateConstraintLayout>(R.id.challengeProgressLayout).visibility =
            View.VISIBLE

        findViewCached<RoundedImageView>(R.id.player1ProfileImageView).apply {
            glideRequests.loadImage(this, challenge.player1ProfileImage)
        }
        findViewCached<MaterialTextView>(R.id.player1NameTextView).text = challenge.player1Name
        findViewCached<AppCompatImageView>(R.id.player1VoteImageView).tag =
            challenge.player1Id

        findViewCached<RoundedImageView>(R.id.player2ProfileImageView).apply {
            glideRequests.loadImage(this, challenge.player2ProfileImage)
        }
        findViewCached<MaterialTextView>(R.id.player2NameTextView).text = challenge.player2Name
        findViewCached<AppCompatImageView>(R.id.player2VoteImageView).tag =
            challenge.player2Id

        findViewCached<PlayerView>(R.id.privatePlayerView).visibility =
            if (challenge.privacy == "private") View.VISIBLE else View.GONE
        findViewCached<View>(R.id.privateVideoView).visibility =
            if (challenge.privacy == "private") View.VISIBLE else View.INVISIBLE
        findViewCached<MaterialTextView>(R.id.voteTextView).visibility =
            if (challenge.privacy == "private") View.GONE else View.VISIBLE

        if (challenge.privacy == "private") {
            val playerView = findViewCached<PlayerView>(R.id.privatePlayerView)

            player1PlayerManager.setPlayerView(playerView)

            // A missing URL may also arrive as the text "null"
            var url = challenge.privateVideoUrl
            if (url.isNullOrEmpty() || url == "null") {
                url = challenge.privateVideoFallbackUrl ?: ""
            }
            player1PlayerManager.play(url)
        } else {
            val player1Video = findViewCached<PlayerView>(R.id.player1PlayerView)
            player1PlayerManager.setPlayerView(player1Video)
            if (challenge.player1VideoUrl != null) {
                player1PlayerManager.play(challenge.player1VideoUrl)
            }

            val player2Video = findViewCached<PlayerView>(R.id.player2PlayerView)

            if (player == null) {
                player = SimpleExoPlayer.Builder(requireContext(), playerManagerFactory.buildRenderersFactory())
                    .setTrackSelector(DefaultTrackSelector(requireContext()))
                    .build()

                cacheDataSourceFactory =
                    com.google.android.exoplayer2.upstream.cache.b_2(
                        DefaultHttpDataSourceFactory(Util.getUserAgent(requireContext(), "exo")),
                        cache,
                    )
            }
            player2Video.setPlayer(player)
            challenge.player2VideoUrl?.let { playVideo(it) }

            player1PlayerManager.player?.R()
        }

        findViewCached<AppCompatImageView>(R.id.player1VoteImageView).isEnabled =
            challenge.voteStatus == null || challenge.voteStatus != 1
        findViewCached<AppCompatImageView>(R.id.player2VoteImageView).isEnabled =
            challenge.voteStatus == null || challenge.voteStatus != 1

        if (!challenge.votedPlayerId.isNullOrEmpty()) {
            findViewCached<AppCompatImageView>(R.id.player1VoteImageView).isSelected =
                challenge.player1Id.toString() == challenge.votedPlayerId
            findViewCached<AppCompatImageView>(R.id.player2VoteImageView).isSelected =
                challenge.player2Id.toString() == challenge.votedPlayerId
        } else {
            findViewCached<AppCompatImageView>(R.id.player1VoteImageView).isSelected = false
            findViewCached<AppCompatImageView>(R.id.player2VoteImageView).isSelected = false
        }

        findViewCached<TextView>(R.id.typeTextView).text = if (challenge.typeName.isNullOrEmpty() || challenge.typeName == "null") {
            challenge.typeLabel ?: ""
        } else {
            challenge.typeName
        }
        findViewCached<MaterialTextView>(R.id.voteTextView).let {
            it.setVoteText(challenge)
        }
    }

    override fun onDestroyView() {
        player?.S()
        player?.K()
        player1PlayerManager.release()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onPause() {
        player?.l(false)
        player1PlayerManager.pause()
        super.onPause()
    }

    override fun onResume() {
        if (player == null) {
            selectedChallenge?.player2VideoUrl?.let { playVideo(it) }
        } else {
            player?.l(true)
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

    private val viewModel by lazy {
        getViewModel(ChallengeViewModel::class)
    }

    private val playerManagerFactory by lazy {
        DownloadUtils.factory.create(requireContext())
    }

    private val playerListener = PlayerListener()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        selectedChallenge =
            requireArguments().getParcelable("INTENT_EXTRA_CHALLENGE")

        view.findViewCached<TextView>(R.id.headerTextView).text =
            if (selectedChallenge?.title.isNullOrEmpty() || selectedChallenge?.title == "null") {
                selectedChallenge?.typeName ?: ""
            } else {
                selectedChallenge?.title
            }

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

        cache = (requireContext().applicationContext as FootyApplication).getVideoCache()

        selectedChallenge?.let { bindChallenge(it) }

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
                if (selectedChallenge?.voteStatus == 0) {
                    viewModel.voteMatch(
                        challengeId = selectedChallenge?.challengeId,
                        voteOn = view?.tag as Int,
                    )
                }
            }

            R.id.privateVideoView -> {
                navigate(R.id.global_action_full_screen_video) {
                    putString(
                        "INTENT_EXTRA_VIDEO_URL",
                        selectedChallenge?.privateVideoUrl,
                    )
                    putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
                }
            }

            R.id.player1View -> {
                navigate(R.id.global_action_full_screen_video) {
                    putString(
                        "INTENT_EXTRA_VIDEO_URL",
                        selectedChallenge?.player1VideoUrl,
                    )
                    putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
                }
            }

            R.id.player2View -> {
                navigate(R.id.global_action_full_screen_video) {
                    putString(
                        "INTENT_EXTRA_VIDEO_URL",
                        selectedChallenge?.player2VideoUrl,
                    )
                    putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
                }
            }
        }
    }

    private class PlayerListener : Player.EventListener {
        override fun h(error: ExoPlaybackException) {
            DebugLog.log(error)
        }

        override fun E(
            playbackState: Int,
            playWhenReady: Boolean,
        ) {
            DebugLog.log("onPlayerStateChanged playbackState: $playbackState")
        }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }
}
