/*
 * Shows one item loaded by id from ProViewModel, plays its video through PlayerManager and mirrors
 * playback into a seek bar, two time labels and a play/pause icon. onViewCreated builds the
 * player, wires the click, retry and seek listeners, and schedules a progress runnable before it
 * registers ZaldaNixDetailsObserver and requests the item. bindResource fills the views and the
 * player source from a TeamResource. updatePlaybackProgress reposts the stored runnable every
 * second until onDestroyView removes it and releases the player. Fullscreen playback sends the
 * current position to FullScreenVideoActivity and seeks to the position it returns.
 */
package com.cyrelin.app.ui.home.pro.zaldanix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import app.ui.base.BaseFragment
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TeamResource
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import app.network.ApiResult
import kotlinx.android.synthetic.main.fragment_team_resources_details.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.PlayerManager
import app.home.pro.ProViewModel
import app.util.formatTime
import app.util.observe
import zaldanix.ZaldaNixDetailsObserver
import zaldanix.ZaldaNixDetailsRetry

class ZaldaNixDetailsFragment : BaseFragment(R.layout.fragment_team_resources_details),
    SeekBar.OnSeekBarChangeListener {

    private val viewModel: ProViewModel by viewModel()

    /**
     * True only while the user drags the seek bar; it stops the periodic update from moving the
     * thumb and lets onProgressChanged seek.
     */
    private var isSeeking = false

    private val handler = Handler(Looper.getMainLooper())

    private lateinit var playerManager: PlayerManager

    /**
     * Stored so updatePlaybackProgress can repost it and onDestroyView can cancel it; it is null
     * until initListener runs.
     */
    private var progressUpdater: Runnable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Glide.with(this)
        // The player must exist before initListener, which registers a retry callback on it; every
        // lifecycle override below also dereferences this lateinit field.
        playerManager = PlayerManager(requireActivity(), savedInstanceState)

        initListener()

        viewLifecycleOwner.observe(viewModel.zaldaNix, ZaldaNixDetailsObserver(this))

        viewModel.getZaldaNix(requireArguments().getInt("INTENT_EXTRA_ID"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 matches the code used when opening the fullscreen activity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Seeks to 0 when the result has no position extra or when no Intent came back.
            val position = data?.getLongExtra("INTENT_EXTRA_VIDEO_DURATION", DEFAULT_POSITION.toLong()) ?: 0L
            playerManager.seekTo(position)
        }
    }

    private fun initListener() {
        playImageView.setOnClickListener(this)
        fastForwardImageView.setOnClickListener(this)
        rewindImageView.setOnClickListener(this)
        fullScreenImageView.setOnClickListener(this)

        // A retry requests the same argument id again, so the observer receives a fresh result.
        playerManager.setOnRetryListener {
            viewModel.getZaldaNix(requireArguments().getInt("INTENT_EXTRA_ID"))
        }

        val updater = Runnable(ZaldaNixDetailsRetry(this))
        progressUpdater = updater
        // A zero delay runs the first update on the next pass of the main loop, not one second
        // later.
        handler.postDelayed(updater, 0L)

        progress.setOnSeekBarChangeListener(this)
    }

    fun updatePlaybackProgress() {
        val totalDuration = playerManager.player?.duration ?: 0L
        val currentPosition = playerManager.player?.currentPosition ?: 0L
        // Labels change only for positive values, so a player that is not ready, with duration 0,
        // keeps the old text.
        if (totalDuration > 0L) {
            durationTextView?.text = totalDuration.formatTime()
        }
        if (currentPosition > 0L) {
            positionTextView?.text = currentPosition.formatTime()
        }
        // The seek bar works in milliseconds, so its values go straight to seekTo; a 90000 ms
        // video gives max 90000, and a thumb at 45000 seeks to 45 s.
        progress?.max = totalDuration.toInt()
        if (!isSeeking) {
            progress?.progress = currentPosition.toInt()
        }
        val bufferedPosition = playerManager.player?.bufferedPosition ?: 0L
        progress?.secondaryProgress = bufferedPosition.toInt()
        if (playerManager.isPlaying()) {
            playImageView?.setImageResource(R.drawable.img_pause_button)
        } else {
            playImageView?.setImageResource(R.drawable.img_play_button)
        }
        // Reschedules itself every 1000 ms for as long as progressUpdater is non-null.
        progressUpdater?.let { handler.postDelayed(it, 1000L) }
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        val id = view?.id

        when {

            id == R.id.playImageView -> {
                // Equal texts mean playback has reached the end, so start over
                val isDurationEqual = durationTextView.text == positionTextView.text
                if (isDurationEqual) {
                    playerManager.seekTo(DEFAULT_POSITION.toLong())
                    return
                }
                // The icon is chosen from the state before the toggle, so it already shows the
                // state that togglePlayback produces.
                if (!playerManager.isPlaying()) {
                    playImageView?.setImageResource(R.drawable.img_pause_button)
                } else {
                    playImageView?.setImageResource(R.drawable.img_play_button)
                }
                playerManager.togglePlayback()
            }


            id == R.id.fastForwardImageView -> {
                // This uses the same end-of-playback check as play, so at the end both skip
                // buttons restart from zero instead of skipping.
                val isDurationEqual = durationTextView.text == positionTextView.text
                if (isDurationEqual) {
                    playerManager.seekTo(DEFAULT_POSITION.toLong())
                    return
                }
                // Skipping happens only during playback; taps while paused do nothing.
                if (playerManager.isPlaying()) {
                    playerManager.fastForward()
                }
            }


            id == R.id.rewindImageView -> {
                val isDurationEqual = durationTextView.text == positionTextView.text
                if (isDurationEqual) {
                    playerManager.seekTo(DEFAULT_POSITION.toLong())
                    return
                }
                if (playerManager.isPlaying()) {
                    playerManager.rewind()
                }
            }


            id == R.id.fullScreenImageView -> {
                Intent(requireContext(), FullScreenVideoActivity::class.java).also { intent ->
                    intent.putExtra("INTENT_EXTRA_VIDEO_URL", view?.tag as? String)
                    // The position goes under the duration key, and onActivityResult reads that
                    // same key back.
                    intent.putExtra("INTENT_EXTRA_VIDEO_DURATION", playerManager.currentPosition)
                    intent.putExtra("INTENT_EXTRA_VIDEO_CONTROL", true)
                    startActivityForResult(intent, 1)
                }
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Seeks only while dragging; progress set by updatePlaybackProgress arrives with isSeeking
        // false and so causes no seek.
        if (isSeeking) {
            playerManager.seekTo(progress.toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isSeeking = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroyView() {
        // The callbacks are removed before release, so a pending update cannot touch a released
        // player or destroyed views.
        progressUpdater?.let { handler.removeCallbacks(it) }
        playerManager.release()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
    }

    /**
     * The player's pause/resume and start/stop calls follow the fragment lifecycle one-to-one.
     */
    override fun onPause() {
        super.onPause()
        playerManager.pause()
    }

    override fun onResume() {
        super.onResume()
        playerManager.resume()
    }

    override fun onStart() {
        super.onStart()
        playerManager.start()
    }

    override fun onStop() {
        super.onStop()
        playerManager.stop()
    }

    fun bindResource(resource: TeamResource) = resource.bind()

    private fun TeamResource.bind() {

        playerView.also {
            playerManager.setPlayerView(playerView = it)
        }

        // Play is enabled only after a resource is bound.
        playImageView.isEnabled = true

        // The video is loaded only when docUrl is non-null; otherwise the view is attached with no
        // source.
        docUrl?.let { url -> playerManager.setVideoUrl(url) }

        fullScreenImageView?.tag = docUrl
        playerManager.player?.setRepeatMode(DEFAULT_POSITION)

        detailsTextView.text = details

        titleTextView.text = title
    }

    companion object {

        /**
         * Zero milliseconds is both the restart position and the fallback position for the
         * fullscreen result.
         */
        private const val DEFAULT_POSITION = 0
    }
}
