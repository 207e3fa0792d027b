/*
 * Plays one video in an embedded player and keeps a countdown timer in step with playback. Title,
 * header, details and video URL come from the fragment arguments and are bound to views when the
 * view is created. Lifecycle callbacks start, pause, resume, stop and release the shared
 * PlayerManager and pause or resume the timer. A full-screen activity gets the current position
 * and timer duration, and its result, like the rewind button, registers a seek-completed callback
 * that calls restartTimer. Scrubbing the time bar writes the formatted scrub position into the
 * time-left label.
 */
package com.cyrelin.app.ui.home.resource.goal.setting.college.resource

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import evteBex.PlaybackPositionListener
import evteBex.ResourceVideoTimer
import app.player2.CountDownTimer
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.material.textview.MaterialTextView
import player.PlayerManager
import player.getCurrentPosition
import java.util.Formatter
import java.util.Locale
import playback.PlayerUtil

class ResourceVideoFragment :
    BaseFragment(R.layout.fragment_resource_video),
    TimeBar.OnScrubListener {
    private lateinit var formatBuilder: StringBuilder
    private lateinit var formatter: Formatter
    /**
     * Null until restartTimer first runs, so every use goes through a safe call.
     */
    private var timerHandler: CountDownTimer? = null
    private lateinit var playerManager: PlayerManager
    var timerDuration: Long = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        // Assigned here, so every lifecycle method below that touches playerManager needs
        // onViewCreated to have run first.
        playerManager = PlayerManager(requireActivity(), savedInstanceState)
        requireArguments().getString("INTENT_EXTRA_FROM")?.let {
            requireView().findViewById<MaterialTextView>(R.id.headerTextView).text = it
        }
        requireView().findViewById<MaterialTextView>(R.id.timeLeftLabelTextView).visibility =
            View.GONE
        requireView().findViewById<MaterialTextView>(R.id.rewindTextView).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.playImageView)
            .setOnClickListener(this)
        requireView().findViewById<MaterialTextView>(R.id.rewindTextView)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.fullScreenImageView)
            .setOnClickListener(this)
        val playerView: PlayerView = requireView().findViewById(R.id.playerView)
        playerManager.attachPlayerView(playerView)
        requireView().findViewById<MaterialTextView>(R.id.rewindTextView).isEnabled =
            true
        requireView().findViewById<AppCompatImageView>(R.id.playImageView).isEnabled =
            true
        requireArguments().getString("INTENT_EXTRA_VIDEO_URL")?.let { videoUrl ->
            playerManager.setVideoUrl(videoUrl)
            // Storing the URL as the button's tag lets onClick read it back from the clicked view.
            // With no URL argument the tag stays unset, and the cast in onClick yields null.
            requireView().findViewById<AppCompatImageView>(R.id.fullScreenImageView)?.let {
                it.tag = videoUrl
            }
        }
        formatBuilder = StringBuilder()
        // The formatter writes into formatBuilder, and formatTime reuses both for every scrub
        // update. They are lateinit, so scrub callbacks must not arrive before this line.
        formatter = Formatter(formatBuilder, Locale.getDefault())
        playerManager.setOnSeekCompleted(PlaybackPositionListener(this))
        requireArguments().getString("INTENT_EXTRA_TITLE")?.let {
            requireView().findViewById<MaterialTextView>(R.id.sessionsCategoriesTextView).text =
                it
        }
        requireArguments().getString("INTENT_EXTRA_DETAILS")?.let {
            requireView().findViewById<MaterialTextView>(R.id.detailsTextView).text =
                it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with clearFlags in onDestroy, so the screen stays on for the fragment's whole
        // life.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The player is released with the view it was attached to, and the countdown is cancelled
        // so it cannot tick after the view is gone.
        playerManager.release()
        timerHandler?.cancel()
        super.onDestroyView()
    }

    override fun onPause() {
        playerManager.pause()
        // On SDK 23 and below the timer follows onPause/onResume. Above 23 it follows
        // onStart/onStop, so only one of the two pairs acts on any device.
        if (PlayerUtil.SDK_INT <= 23) {
            timerHandler?.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        playerManager.resume()
        if (PlayerUtil.SDK_INT <= 23) {
            timerHandler?.resume()
        }
        super.onResume()
    }

    override fun onStart() {
        playerManager.initialize()
        if (PlayerUtil.SDK_INT > 23) {
            timerHandler?.resume()
        }
        super.onStart()
    }

    override fun onStop() {
        playerManager.stop()
        if (PlayerUtil.SDK_INT > 23) {
            timerHandler?.pause()
        }
        super.onStop()
    }

    override fun onClick(p: View?) {
        super.onClick(p)
        when (p?.id) {
            R.id.playImageView -> {
                // The check runs before togglePlayPause, so the timer and icon change to match the
                // state the player is about to enter.
                if (!playerManager.isPlaying()) {
                    timerHandler?.resume()
                    requireView().findViewById<AppCompatImageView>(R.id.playImageView)
                        .setImageResource(R.drawable.img_pause_button)
                } else {
                    timerHandler?.pause()
                    requireView().findViewById<AppCompatImageView>(R.id.playImageView)
                        .setImageResource(R.drawable.img_play_button)
                }
                playerManager.togglePlayPause()
            }
            R.id.fullScreenImageView -> {
                val fullScreen = Intent(requireContext(), FullScreenVideoActivity::class.java)
                val videoUrl = p?.tag as? String
                fullScreen.putExtra("INTENT_EXTRA_VIDEO_URL", videoUrl)
                fullScreen.putExtra(
                    "INTENT_EXTRA_VIDEO_DURATION", playerManager.getCurrentPosition()
                )
                fullScreen.putExtra("INTENT_EXTRA_TIMER_DURATION", timerDuration)
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(fullScreen, 1)
            }
            R.id.rewindTextView -> {
                // Rewind is done by clicking the player's own exo_rew control. The callback then
                // restarts the countdown with the callback value minus the current position, which
                // counts as 0 when unavailable. For example, 60000 and 15000 give 45000.
                requireView().findViewById<AppCompatImageView>(R.id.exo_rew).performClick()
                playerManager.setOnSeekCompleted {
                    restartTimer(
                        it - (playerManager.getCurrentPosition() ?: 0L), this
                    )
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Falls back to 0 when data is null or the extra is missing.
            val duration: Long = data?.getLongExtra("INTENT_EXTRA_VIDEO_DURATION", 0L) ?: 0L
            playerManager.setDuration(duration)
            playerManager.setOnSeekCompleted {
                restartTimer(
                    it - (playerManager.getCurrentPosition() ?: 0L), this
                )
            }
        }
    }

    companion object {
        // Cancels any running countdown and starts a new one for the given duration.
        fun restartTimer(
            timerDuration: Long, context: ResourceVideoFragment
        ) {
            // Cancelling the old countdown first keeps the fragment from running two timers at
            // once.
            context.timerHandler?.cancel()
            val timerHandler = ResourceVideoTimer(timerDuration, context)
            timerHandler.start()
            context.timerHandler = timerHandler
        }
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        // Start and move both show the scrub position. Stop leaves the last text in place.
        requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text =
            PlayerUtil.formatTime(formatBuilder, formatter, position)
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text =
            PlayerUtil.formatTime(formatBuilder, formatter, position)
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {}
}
