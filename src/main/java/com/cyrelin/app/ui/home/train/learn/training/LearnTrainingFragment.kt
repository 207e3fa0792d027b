/*
 * Shows one training section as a video with custom playback controls above a list of sessions.
 * onViewCreated builds a PlayerManager, makes the fragment the click and seek-bar listener, starts
 * a main-thread progress loop, observes the view model's sessions through a
 * LearnTrainingResponseHandler, and loads the section from the arguments. bindTraining attaches
 * the player view and sets the video source and description. The start, resume, pause and stop
 * callbacks pass through to the player, and onDestroyView stops the loop and releases the player.
 * Full-screen playback hands over the current position and seeks to the position that comes back.
 */
package com.cyrelin.app.ui.home.train.learn.training

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import com.cyrelin.app.R
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.LearnTraining
import com.cyrelin.app.ui.common.model.Section
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import player.PlayerManager
import learn.training.LearnTrainingAdapter
import learn.training.LearnTrainingResponseHandler
import learn.training.LearnTrainingRetryAction
import learn.training.LearnTrainingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.google.android.exoplayer2.Player
import kotlinx.android.synthetic.main.fragment_learn_training.*
import app.util.formatTime
import app.util.observe

class LearnTrainingFragment : BaseFragment(R.layout.fragment_learn_training),
    SeekBar.OnSeekBarChangeListener {

    /**
     * Koin resolves the view model lazily, so it is first created when loadSection or the observer
     * touches it.
     */
    private val viewModel by lazy { getViewModel<LearnTrainingViewModel>() }

    private lateinit var glideRequests: RequestManager

    /**
     * Bound to the main looper, so updateProgress always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    lateinit var learnTrainingAdapter: LearnTrainingAdapter
    /**
     * True only while the user drags the thumb; it stops updateProgress from moving the thumb and
     * lets onProgressChanged send drags to the player.
     */
    private var isSeeking = false
    private lateinit var playerManager: PlayerManager
    /**
     * Keeps the one self-rescheduling runnable so onDestroyView can cancel it.
     */
    private var progressUpdater: Runnable? = null


    /**
     * If the arguments or the section are missing, nothing reloads and the header keeps its text;
     * the error button calls this again to retry.
     */
    private fun loadSection() {
        arguments?.let { bundle ->
            val section = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("INTENT_EXTRA_SECTION", Section::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("INTENT_EXTRA_SECTION") as? Section
            }
            section?.let {
                viewModel.reloadSessions(section.id)
                headerTextView.text = section.name
            }
        }
    }


    /**
     * Each run posts progressUpdater again after PROGRESS_INTERVAL_MS, a 500 ms loop; with no
     * player every value falls back to 0.
     */
    fun updateProgress() {
        val duration = playerManager.player?.duration ?: 0L
        val position = playerManager.player?.currentPosition ?: 0L
        val bufferedPosition = playerManager.player?.bufferedPosition ?: 0L

        // An unknown or zero duration leaves the previous text unchanged.
        if (duration > 0) {
            durationTextView?.text = duration.formatTime()
        }

        if (position > 0) {
            positionTextView?.text = position.formatTime()
        }

        // Milliseconds are narrowed to Int, so a 90 s video gives a max of 90000.
        progress?.max = duration.toInt()
        if (!isSeeking) {
            progress?.progress = position.toInt()
        }
        progress?.secondaryProgress = bufferedPosition.toInt()

        if (playerManager.isPlaying())
            playImageView?.setImageResource(R.drawable.img_pause_button)
        else
            playImageView?.setImageResource(R.drawable.img_play_button)
        progressUpdater?.let { handler.postDelayed(it, PROGRESS_INTERVAL_MS) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the full-screen launch in onClick, which returns the position
        // under the duration key; with no data it seeks to 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val timeInMillis = data?.getLongExtra(
                "INTENT_EXTRA_VIDEO_DURATION",
                0L
            )
            playerManager.seekTo(timeInMillis ?: 0L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen stays on from onCreate until onDestroy clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The loop is cancelled before release so no pending update reads a released player or
        // destroyed views.
        progressUpdater?.let { handler.removeCallbacks(it) }
        playerManager.release()
        super.onDestroyView()
    }

    override fun onPause() {
        playerManager.pause()
        super.onPause()
    }

    override fun onResume() {
        playerManager.resume()
        super.onResume()
    }

    override fun onStart() {
        playerManager.start()
        super.onStart()
    }

    override fun onStop() {
        playerManager.stop()
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)
        // A new player is made for each view, built with the saved state.
        playerManager = PlayerManager(requireActivity(), savedInstanceState)
        playerManager.autoPlay = false
        playerManager.player?.playWhenReady = false

        // Clicks route to the onClick override below.
        playImageView.setOnClickListener(this)
        fastForwardImageView.setOnClickListener(this)
        rewindImageView.setOnClickListener(this)
        fullScreenImageView.setOnClickListener(this)

        playerManager.setRetryAction(LearnTrainingRetryAction(this))

        // DEFAULT_INDEX of 0 acts as the delay, so the first update runs on the next main-loop
        // pass.
        handler.postDelayed(
            Runnable { updateProgress() }.also { progressUpdater = it },
            DEFAULT_INDEX.toLong()
        )
        progress.setOnSeekBarChangeListener(this)

        progressLayout.setRecyclerView(trainRecyclerView)

        learnTrainingAdapter = LearnTrainingAdapter(glideRequests)
        trainRecyclerView.adapter = learnTrainingAdapter

        // Tied to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        viewLifecycleOwner.observe(viewModel.sessionsLiveData, LearnTrainingResponseHandler(this))

        loadSection()

    }


    fun bindTraining(training: LearnTraining) {
        playerManager.attachView(playerView)
        playImageView.isEnabled = true


        // A null URL keeps the previous source; the tag keeps the URL for full-screen playback.
        training.videoUrl?.let { playerManager.setVideoUrl(it) }

        fullScreenImageView?.tag = training.videoUrl

        playerManager.player?.repeatMode = Player.REPEAT_MODE_ONE


        detailsTextView.text = training.description

    }


    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.fastForwardImageView -> {
                // Equal position and duration texts count as finished, so playback restarts from
                // 0; otherwise it skips only while playing.
                if (durationTextView.text == positionTextView.text) {
                    playerManager.seekTo(0)
                } else if (playerManager.isPlaying())
                    playerManager.skipForward()

            }

            R.id.rewindImageView -> {
                if (durationTextView.text == positionTextView.text) {
                    playerManager.seekTo(0)
                } else if (playerManager.isPlaying())
                    playerManager.skipBackward()

            }

            R.id.playImageView -> {
                when {
                    durationTextView.text == positionTextView.text -> {
                        playerManager.seekTo(0)
                    }
                    else -> {
                        // The icon is set to the state after the toggle, so paused shows pause.
                        when {
                            !playerManager.isPlaying() -> {
                                playImageView?.setImageResource(R.drawable.img_pause_button)
                            }
                            else -> {
                                playImageView?.setImageResource(R.drawable.img_play_button)
                            }
                        }
                        playerManager.togglePlayback()
                    }
                }
            }

            R.id.fullScreenImageView -> {
                val intent = Intent(requireContext(), FullScreenVideoActivity::class.java).apply {
                    putExtra("INTENT_EXTRA_VIDEO_URL", view?.tag as? String)
                    // The current position goes under the duration key and returns under the same
                    // key in onActivityResult.
                    putExtra("INTENT_EXTRA_VIDEO_DURATION", playerManager.getPosition())
                    putExtra("INTENT_EXTRA_VIDEO_CONTROL", true)
                }
                startActivityForResult(intent, 1)
            }

            R.id.errorButton -> {
                loadSection()
            }
        }


    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only drags reach the player, because updateProgress moves the thumb only while isSeeking
        // is false.
        if (isSeeking) playerManager.seekTo(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isSeeking = false
    }


    companion object {

        const val DEFAULT_INDEX = 0
        const val PROGRESS_INTERVAL_MS = 500L

        /**
         * Lets callers holding only a fragment reference bind a training.
         */
        fun bindTraining(fragment: LearnTrainingFragment, training: LearnTraining) = fragment.bindTraining(training)


    }


}
