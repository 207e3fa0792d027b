/*
 * Plays one pro-player training video chosen from a list passed in the arguments, and runs a
 * countdown kept in the view model alongside it. onViewCreated picks the exercise index and calls
 * checkVideoDuration to set the durations. It then calls initializePlayer, which starts the
 * countdown only on the first player-ready after a reset and seeks to the requested position.
 * Lifecycle callbacks pause and resume the player and timers, with the split at SDK 23 deciding
 * which pair of callbacks does it. The full-screen button hands the URL, position and timer value
 * to FullScreenVideoActivity, and onActivityResult rebuilds the player from what comes back.
 */
package com.cyrelin.app.ui.home.train.career.tournament.proplayerexercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import countdown.PlayerCountdownObserver
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_tournament_pro_player_exercise.*
import app.util.observe
import player.PlayerManager
import app.melsanix.MelsaNixViewModel
import playback.PlayerUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TournamentProPlayerExerciseFragment :
    BaseFragment(R.layout.fragment_tournament_pro_player_exercise) {
    /**
     * Obtained through Koin on first access; exercise index, durations, URL, timers and the
     * isCompleted flag all live here rather than in the fragment.
     */
    private val viewModel: MelsaNixViewModel by lazy {
        getViewModel<MelsaNixViewModel>()
    }
    /**
     * Stays null when the arguments carry no list, so every read goes through safe calls.
     */
    private var trainingList: ArrayList<Training>? = null
    private lateinit var playerManager: PlayerManager

    /*
       User can select which training exercise to play and also can view it wih full screen.
   */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        playImageView.setOnClickListener(this)
        rewindTextView.setOnClickListener(this)
        fullScreenImageView.setOnClickListener(this)
        trainingList = arguments?.getParcelableArrayList<Training>("INTENT_EXTRA_TRAINING_LIST")
        playerManager = PlayerManager(requireContext(), savedInstanceState)
        arguments?.let {
            // A stored position of -1 means none was passed, so the first unlocked, incomplete
            // training is chosen instead.
            viewModel.exerciseIndex =
                it.getInt("INTENT_EXTRA_CURRENT_POSITION", -1).let { index ->
                    if (index == -1) {
                        // For a list of [complete, unlocked-incomplete], this gives 1; if nothing
                        // matches, indexOfFirst returns -1 and coerceAtLeast turns it into 0, and
                        // a null list also gives 0.
                        trainingList?.indexOfFirst { training ->
                            training.isUnlock == 1 && training.isComplete == 0
                        }?.coerceAtLeast(0) ?: 0
                    } else index
                }
        }
        // The header always shows the first training's name, not the one at exerciseIndex.
        trainingList?.getOrNull(0)?.let { training ->
            training.name?.let {
                headerTextView.text = it
            }
        }
        viewModel.type = arguments?.getString("INTENT_EXTRA_TYPE").orEmpty()
        checkVideoDuration()
        initializePlayer(videoCurrentPlayBackTime = 0L)
        // Bound to the view lifecycle, so countdown updates stop reaching the fragment once its
        // view is destroyed.
        viewLifecycleOwner.observe(
            viewModel.playerCountdownLiveData,
            PlayerCountdownObserver(
                this@TournamentProPlayerExerciseFragment
            )
        )
    }

    private fun checkVideoDuration() {
        // Converts seconds to milliseconds: a duration of 45 gives 45000, and a missing training
        // or null field falls back to 60, giving 60000.
        val duration = (trainingList?.get(viewModel.exerciseIndex)?.duration ?: 60) * 1000
        val rest = (trainingList?.get(viewModel.exerciseIndex)?.rest ?: 60) * 1000
        viewModel.restDuration = rest.toLong()
        viewModel.videoDuration = duration.toLong()
    }

    /**
     * initialize player to play training video.
     * also pass start duration so if user redirect to full screen from normal screen then it starts playing where user watched.
     */
    private fun initializePlayer(videoCurrentPlayBackTime: Long) {
        //player view
        val switchPlayerView = playerView
        // The view is attached before the URL is set, so the player has a surface when playback
        // starts.
        playerManager.attachPlayerView(switchPlayerView)
        rewindTextView.isEnabled = true
        playImageView.isEnabled = true
        // The URL is kept in note so the full-screen click can pass it on.
        viewModel.note = trainingList?.get(viewModel.exerciseIndex)?.proPlayerVideoUrl.orEmpty()
        playerManager.setVideoUrl(viewModel.note)
        //pass to full screen.
        fullScreenImageView?.tag = viewModel.note
        //play video
        playerManager.onReady {
            // isCompleted marks that the countdown has already been started; later ready callbacks
            // skip this block and only seek and update the icon.
            if (!viewModel.isCompleted) {
                val calendar = Calendar.getInstance()
                viewModel.startDate =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
                        calendar.time
                    )
                viewModel.isCompleted = true
                viewModel.startVideoCountDownTimer()
            }
            // The position is in milliseconds; 0 restarts from the beginning.
            playerManager.seekTo(videoCurrentPlayBackTime)
            playImageView.setImageResource(R.drawable.img_pause_button)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is cleared again in onDestroy.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        playerManager.onPause()
        // On SDK 23 and below, the pause work happens here and in onResume; above 23 it moves to
        // onStop and onStart, and timers are touched only once the countdown has started.
        if (PlayerUtil.SDK_INT <= 23 && viewModel.isCompleted) {
            viewModel.countDownTimer?.pause()
            viewModel.restCountDownTimer?.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (PlayerUtil.SDK_INT <= 23 && viewModel.isCompleted) {
            playerManager.onResume()
            viewModel.countDownTimer?.resume()
            viewModel.restCountDownTimer?.resume()
        }
        super.onResume()
    }

    override fun onStart() {
        if (PlayerUtil.SDK_INT > 23 && viewModel.isCompleted) {
            playerManager.onStart()
            viewModel.countDownTimer?.resume()
            viewModel.restCountDownTimer?.resume()
        }
        super.onStart()
    }

    override fun onStop() {
        playerManager.onStop()
        if (PlayerUtil.SDK_INT > 23 && viewModel.isCompleted) {
            viewModel.countDownTimer?.pause()
            viewModel.restCountDownTimer?.pause()
        }
        super.onStop()
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // onDestroy can run without onViewCreated ever having assigned playerManager, so the
        // lateinit is checked first.
        if (::playerManager.isInitialized) {
            playerManager.release()
        }
        if (viewModel.isCompleted) {
            viewModel.countDownTimer?.cancel()
            viewModel.restCountDownTimer?.cancel()
        }
        super.onDestroy()
    }

    /**
     * Called when an activity you launched exits, giving you the reqCode you started it with, the resCode it returned, and any data from it.
     * @param reqCode request code the activity was started with
     * @param resCode result code from the activity
     * @param data data passed from fullscreen to resume playback.
     */
    override fun onActivityResult(reqCode: Int, resCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resCode, data)
        //condition to check result comes from correct activity or not
        if (reqCode == 1 && resCode == Activity.RESULT_OK) {
            // Clearing the flag lets the next onReady restart the countdown; checkVideoDuration
            // resets both durations before videoDuration is replaced by the returned timer value,
            // which defaults to 1000 ms.
            viewModel.isCompleted = false
            checkVideoDuration()
            data?.let {
                viewModel.videoDuration = it.getLongExtra("INTENT_EXTRA_TIMER_DURATION", 1000)
            }
            // Playback resumes where full screen left off, or at 0 when no data came back.
            initializePlayer(
                videoCurrentPlayBackTime = data?.getLongExtra(
                    "INTENT_EXTRA_VIDEO_DURATION",
                    0
                ) ?: 0
            )
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.playImageView -> {
                // isPlaying is read before the toggle, so the icon and timer are set to the state
                // the toggle is about to produce.
                if (!playerManager.isPlaying()) {
                    playImageView.setImageResource((R.drawable.img_pause_button))
                    viewModel.countDownTimer?.resume()
                } else {
                    viewModel.countDownTimer?.pause()
                    playImageView.setImageResource((R.drawable.img_play_button))
                }
                playerManager.togglePlayPause()
            }
            R.id.rewindTextView -> {
                // Rebuilding the player at 0 with the flag cleared makes onReady start a fresh
                // countdown and record a new start date.
                viewModel.countDownTimer?.cancel()
                viewModel.isCompleted = false
                checkVideoDuration()
                initializePlayer(videoCurrentPlayBackTime = 0)
                viewModel.countDownTimer?.cancel()
                viewModel.restCountDownTimer?.cancel()
            }
            R.id.fullScreenImageView -> {
                //cancel timers before moving forward to full screen.
                viewModel.countDownTimer?.cancel()
                // Nulling both timers and clearing isCompleted keeps the lifecycle callbacks from
                // resuming them while the full-screen activity is in front.
                viewModel.countDownTimer = null
                viewModel.restCountDownTimer = null
                viewModel.isCompleted = false
                val intent = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                intent.putExtra("INTENT_EXTRA_VIDEO_URL", viewModel.note)
                //pass current playback time so if user comes to full screen from normal screen then it starts playing from that time not from start.
                intent.putExtra(
                    "INTENT_EXTRA_VIDEO_DURATION",
                    playerManager.currentPosition()
                )
                // The same key is read back in onActivityResult to restore videoDuration.
                intent.putExtra("INTENT_EXTRA_TIMER_DURATION", viewModel.videoDuration)
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1)
            }
        }
    }

}
