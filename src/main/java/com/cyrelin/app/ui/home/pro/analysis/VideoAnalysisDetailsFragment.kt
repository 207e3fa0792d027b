/*
 * Shows one video analysis: a player with play/pause, a seek bar, position and duration labels,
 * title and detail text, and a button that hands playback to a full-screen activity. onViewCreated
 * builds the PlayerManager, wires the click and seek listeners, posts a progress runnable and
 * observes the view model's analyses before requesting them by the INTENT_EXTRA_ID argument.
 * bindAnalysis fills the views and loads the video, while updateProgress keeps labels, seek bar
 * and play icon in step with the player. The lifecycle callbacks forward to PlayerManager, which
 * exists from onViewCreated and is released in onDestroyView.
 */
package com.cyrelin.app.ui.home.pro.analysis

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar

import com.bumptech.glide.Glide
import app.ui.base.BaseFragment

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.VideoAnalysis
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.textview.MaterialTextView

import player.PlayerManager

import app.util.formatTime
import app.util.observe

import videoanalysis.ProgressRunnable
import videoanalysis.VideoDetailsRefreshAction
import videoanalysis.VideoDetailsResponseHandler

import app.home.pro.ProViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class VideoAnalysisDetailsFragment :
    BaseFragment(R.layout.fragment_video_analysis_details), SeekBar.OnSeekBarChangeListener {

    /**
     * Resolved through Koin on first access rather than at construction.
     */
    val viewModel: ProViewModel by lazy { getViewModel<ProViewModel>() }

    /**
     * Handler() binds to the looper of the creating thread, the main thread here, so posted
     * runnables may touch views.
     */
    val handler = Handler()

    var progressRunnable: Runnable? = null

    /**
     * Assigned in onViewCreated, so the start, resume, pause and stop callbacks below rely on the
     * view having been created first.
     */
    lateinit var playerManager: PlayerManager

    // True while the user drags the seek bar, so periodic updates don't move it
    var isTrackingTouch = false

    companion object {

        const val INITIAL_PROGRESS = 0

        /**
         * An extension on the fragment, so it reaches playerManager and the view; call it only
         * after onViewCreated, since requireView() and the lateinit manager throw before then. A
         * null videoUrl loads nothing and leaves the full-screen tag null.
         */
        @JvmStatic
        fun VideoAnalysisDetailsFragment.bindAnalysis(analysis: VideoAnalysis) {
            playerManager.setPlayerView(requireView().findViewById<PlayerView>(R.id.playerView))
            requireView().findViewById<AppCompatImageView>(R.id.playImageView).isEnabled = true
            analysis.videoUrl?.let(playerManager::loadVideo)
            // onClick reads this tag back as the URL for the full-screen activity.
            requireView().findViewById<AppCompatImageView>(R.id.fullScreenImageView)?.tag =
                analysis.videoUrl
            playerManager.player?.setRepeatMode(INITIAL_PROGRESS)
            requireView().findViewById<MaterialTextView>(R.id.detailsTextView).text =
                analysis.details
            requireView().findViewById<MaterialTextView>(R.id.titleTextView).text = analysis.title
        }
    }

    /**
     * Player values are in milliseconds and default to 0 without a player; every view lookup is
     * null-safe, so a call after the view is gone changes nothing.
     */
    fun updateProgress() {

        val player = playerManager.player
        val duration = player?.getDuration() ?: 0L
        val position = player?.currentPosition ?: 0L

        if (duration > 0) {
            view?.findViewById<MaterialTextView>(R.id.durationTextView)
                ?.setText(duration.formatTime())
        }

        // A zero position leaves the label as it was, e.g. right after seekTo(0) it keeps its old
        // text until playback moves past 0.
        if (position > 0) {
            view?.findViewById<MaterialTextView>(R.id.positionTextView)
                ?.setText(position.formatTime())
        }

        // Seek bar units are milliseconds narrowed to Int, so progress 30000 means 30 seconds in.
        view?.findViewById<AppCompatSeekBar>(R.id.progress)?.max = duration.toInt()

        if (!isTrackingTouch) {
            view?.findViewById<AppCompatSeekBar>(R.id.progress)?.progress =
                position.toInt()
        }

        view?.findViewById<AppCompatSeekBar>(R.id.progress)?.secondaryProgress =
            (playerManager.player?.bufferedPosition ?: 0L).toInt()

        if (playerManager.isPlaying()) {
            view?.findViewById<AppCompatImageView>(R.id.playImageView)
                ?.setImageResource(R.drawable.img_pause_button)
        } else {
            view?.findViewById<AppCompatImageView>(R.id.playImageView)
                ?.setImageResource(R.drawable.img_play_button)
        }
    }

    /**
     * Request code 1 matches the full-screen launch; its INTENT_EXTRA_VIDEO_DURATION extra carries
     * a position to resume from, and missing data seeks to 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
            playerManager.seekTo(
                data?.getLongExtra("INTENT_EXTRA_VIDEO_DURATION", 0L) ?: 0L
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen stays on for the fragment's whole life; onDestroy clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // A later view gets a fresh manager from onViewCreated.
        playerManager.release()
        super.onDestroyView()
    }

    override fun onPause() {
        playerManager.onPause()
        super.onPause()
    }

    override fun onResume() {
        playerManager.onResume()

        super.onResume()
    }

    override fun onStop() {
        playerManager.onStop()
        super.onStop()
    }

    override fun onStart() {
        playerManager.onStart()
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(this)

        playerManager = PlayerManager(requireActivity(), savedInstanceState)

        requireView().findViewById<AppCompatImageView>(R.id.playImageView).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.fullScreenImageView)
            .setOnClickListener(this)

        playerManager.setRefreshAction(VideoDetailsRefreshAction(this))

        // A zero delay runs it on the next pass of the main loop.
        progressRunnable = ProgressRunnable(0, this)

        handler.postDelayed(progressRunnable!!, 0)

        requireView().findViewById<AppCompatSeekBar>(R.id.progress)
            .setOnSeekBarChangeListener(this)

        viewLifecycleOwner.observe(
            viewModel.videoAnalyses,
            VideoDetailsResponseHandler(this)
        )

        // requireArguments() throws if the fragment was created without arguments.
        viewModel.fetchProfileRating(requireArguments().getInt("INTENT_EXTRA_ID"))
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.playImageView -> {
                // Equal label texts, such as both showing the same time once playback reaches the
                // end, restart from 0 instead of toggling.
                if (requireView().findViewById<MaterialTextView>(R.id.durationTextView)
                        .text == requireView().findViewById<MaterialTextView>(R.id.positionTextView).text
                )
                    playerManager.seekTo(0)
                else {
                    // The icon is chosen from the state before the toggle, so a paused player
                    // shows pause.
                    if (!playerManager.isPlaying()) {
                        this.view?.findViewById<AppCompatImageView>(R.id.playImageView)
                            ?.setImageResource(R.drawable.img_pause_button)
                    } else {
                        this.view?.findViewById<AppCompatImageView>(R.id.playImageView)
                            ?.setImageResource(R.drawable.img_play_button)
                    }

                    playerManager.togglePlayPause()
                }
            }

            R.id.fullScreenImageView -> {
                val intent = Intent(requireContext(), FullScreenVideoActivity::class.java).apply {
                    // Here view is the clicked full-screen button, whose tag bindAnalysis set.
                    putExtra("INTENT_EXTRA_VIDEO_URL", view?.tag as? String)
                    // Sends the current position so the full-screen player can continue from it;
                    // onActivityResult reads the same key back.
                    putExtra(
                        "INTENT_EXTRA_VIDEO_DURATION",
                        playerManager.getPosition()
                    )
                    putExtra("INTENT_EXTRA_VIDEO_CONTROL", true)
                }

                startActivityForResult(intent, 1)
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags seek: updateProgress sets progress only while isTrackingTouch is false,
        // so its changes never trigger a seek.
        if (isTrackingTouch) playerManager.seekTo(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Stops updateProgress from moving the thumb under the finger.
        isTrackingTouch = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isTrackingTouch = false
    }
}
