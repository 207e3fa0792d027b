/*
 * Plays a preview video from the URL in the fragment arguments through a PlayerManager and runs a
 * MatchCountDownTimer beside it. startPlayback attaches the player view and starts the URL. When
 * the player reports ready, startPlaybackAt starts a timer for the video's duration. Play/pause
 * taps and lifecycle callbacks pause or resume that timer along with the player. The full-screen
 * button passes the current position to FullScreenVideoActivity, and on return playback seeks
 * there and the timer restarts for the time left.
 */
package com.cyrelin.app.ui.home.challenge.matches.preview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import android.os.Build.VERSION as SdkVersion
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_match_preview.*
import app.matches.preview.MatchCountDownTimer
import player.PlayerManager
import app.player2.CountDownTimer

class MatchPreviewFragment : BaseFragment(R.layout.fragment_match_preview) {
    private var videoUrl: String? = null
    /**
     * Starts at 0 and is only forwarded to the full-screen activity as its timer extra.
     */
    var timerDuration = 0L
    private lateinit var playerManager: PlayerManager
    /**
     * Stays null until the player first reports ready, and is replaced by each call to
     * startPlaybackAt.
     */
    private var playbackTracker: CountDownTimer? = null

    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        Glide.with(this)

        // Created here and released in onDestroyView, so the lifecycle callbacks below rely on
        // onViewCreated having run first.
        playerManager = PlayerManager(requireActivity(), savedInstanceState)
        videoUrl = requireArguments().getString("INTENT_EXTRA_VIDEO_URL")

        // The fragment is the listener for all five views, so every tap is routed through onClick.
        playImageView.setOnClickListener(this)
        rewindTextView.setOnClickListener(this)
        thumbImageView.setOnClickListener(this)
        fullScreenImageView.setOnClickListener(this)
        beginMatchButton.setOnClickListener(this)

        sessionsCategoriesTextView.text = requireArguments().getString("INTENT_EXTRA_CHALLENGE_EXERCISE")

        thumbImageView.isVisible = false
        progressBar.isVisible = true

        startPlayback()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 1 matches the full-screen launch in onClick.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The position comes back under the same key it was sent with; if it is missing,
            // playback seeks to 0.
            val currentDuration = data?.getLongExtra("INTENT_EXTRA_VIDEO_DURATION", 0L) ?: 0L

            playerManager.seekTo(currentDuration)

            // The timer gets the time left after the seek: a 60000 ms video at position 15000
            // gives 45000.
            playerManager.setOnReadyListener { val seekTo = playerManager.getDuration()
                val offset = playerManager.currentPosition() ?: 0L
                startPlaybackAt(seekTo - offset, this)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.thumbImageView -> {
                progressBar.isVisible = true
                startPlayback()
            }
            R.id.beginMatchButton -> {
                progressBar.isVisible = true
                startPlayback()
                bottomLayout.isVisible = true
                beginMatchButton.isVisible = false
            }
            R.id.playImageView -> {
                // The timer follows the player state as read before togglePlayback: if the player
                // was paused, the timer resumes and the icon changes to pause.
                if (playerManager.isPlaying().not()) {
                    playbackTracker?.resume()
                    playImageView.setImageResource(R.drawable.img_pause_button)
                } else {
                    playbackTracker?.pause()
                    playImageView.setImageResource(R.drawable.img_play_button)
                }

                playerManager.togglePlayback()
            }
            R.id.fullScreenImageView -> {
                val intent = Intent(requireContext(), FullScreenVideoActivity::class.java)
                // The tag holds the URL set in startPlayback; it is null if the tag is not a
                // String.
                intent.putExtra("INTENT_EXTRA_VIDEO_URL", v?.tag as? String)
                intent.putExtra("INTENT_EXTRA_VIDEO_DURATION", playerManager.currentPosition())
                intent.putExtra("INTENT_EXTRA_TIMER_DURATION", timerDuration)
                startActivityForResult(intent, 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onDestroyView() {
        playerManager.release()
        playbackTracker?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        playerManager.onStart()

        // Above API 23 the timer is paused and resumed in onStart/onStop, otherwise in
        // onResume/onPause. Each version uses only one pair, so the timer is never toggled twice.
        if (SdkVersion.SDK_INT > 23) {
            playbackTracker?.resume()
        }
    }

    override fun onResume() {
        super.onResume()

        playerManager.onResume()

        if (SdkVersion.SDK_INT <= 23) {
            playbackTracker?.resume()
        }
    }

    override fun onPause() {
        super.onPause()

        playerManager.onPause()

        if (SdkVersion.SDK_INT <= 23) {
            playbackTracker?.pause()
        }
    }

    override fun onStop() {
        super.onStop()

        playerManager.onStop()

        if (SdkVersion.SDK_INT > 23) {
            playbackTracker?.pause()
        }
    }

    private fun startPlayback() {
        val playerView = this.playerView
        playerManager.attachPlayerView(playerView)

        rewindTextView.isEnabled = true
        playImageView.isEnabled = true

        // With no URL nothing plays, so the ready listener below presumably never fires and no
        // timer starts.
        videoUrl?.let { playerManager.play(it) }
        fullScreenImageView?.tag = videoUrl

        // On ready, the spinner is hidden and the timer is set to the full video duration.
        playerManager.setOnReadyListener { val readyToPlayWithFirst = playerManager.getDuration()
            progressBar.isVisible = false
            startPlaybackAt(readyToPlayWithFirst, this)
        }
    }

    private fun startPlaybackAt(duration: Long, fragment: MatchPreviewFragment) {
        // Cancelling first keeps at most one timer running when playback restarts, such as on a
        // second thumbnail or begin tap.
        playbackTracker?.cancel()

        fragment.thumbImageView.isVisible = false

        playbackTracker = MatchCountDownTimer(duration, fragment).also {
            it.start()
        }
    }
}
