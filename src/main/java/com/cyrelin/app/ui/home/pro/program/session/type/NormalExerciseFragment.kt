/*
 * Plays a list of exercise videos one at a time, each paired with a countdown timer, and lets the
 * user pick, pause, rewind or open an exercise full screen. onViewCreated chooses the starting
 * index into the view model's currentPage, builds the list adapter and, on a fresh start, calls
 * setupExerciseTimer and then startPlayback. The same pair runs again after a rewind, a list tap,
 * a full-screen return or advanceExercise. setupExerciseTimer stores timer lengths in the view
 * model, and startPlayback loads the video and starts the primary timer only once the player
 * reports ready. The view model's isPaused flag is shared by all these paths and decides whether
 * lifecycle callbacks pause or resume the timers.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.PlayerManager
import alvozo.PrimaryTimerCallback as PrimaryCountDownTimer
import alvozo.AlvoZoViewModel
import alvozo.ProTestingRatingViewModel
import app.training.session.NormalExerciseAdapter
import app.training.session.NormalExerciseAdvanceHandler
import app.training.session.NormalExerciseResponseHandler
import app.training.session.NormalExerciseTimerObserver
import app.training.session.TimerDurationObserver
import app.training.session.ConsumingTouchListener
import app.player2.CountDownTimer
import app.training.session.completed
import app.training.session.unlocked

/**
 * The fragment registers itself as the click listener for its buttons and list rows, so every tap
 * arrives in onClick.
 */
class NormalExerciseFragment : BaseFragment(R.layout.fragment_noramal_exercise) {

    /**
     * Scoped to this fragment by Koin, so the page, timers and flags survive configuration
     * changes; programViewModel is shared with the host activity.
     */
    val exerciseViewModel: AlvoZoViewModel by viewModel()

    val programViewModel: ProTestingRatingViewModel by sharedViewModel()

    lateinit var playerManager: PlayerManager
    lateinit var normalExerciseAdapter: NormalExerciseAdapter
    private lateinit var glideRequests: RequestManager


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        glideRequests = Glide.with(this)
        playerManager = PlayerManager(
            requireContext(),
            savedInstanceState
        )
        // The adapter below is created only when this list is present, and setupExerciseTimer and
        // startPlayback both read normalExerciseAdapter, so they need it.
        val training =
            arguments?.getParcelableArrayList<AlvoZo>("INTENT_EXTRA_TRAINING_LIST")

        val playImageView = requireView().findViewById<AppCompatImageView>(R.id.playImageView)
        playImageView.setOnClickListener(this)

        val rewindTextView = requireView().findViewById<MaterialTextView>(R.id.rewindTextView)
        rewindTextView.setOnClickListener(this)

        val fullScreenImageView =
            requireView().findViewById<AppCompatImageView>(R.id.fullScreenImageView)

        fullScreenImageView.setOnClickListener(this)

        arguments?.run {

            // A value of -1 means the caller gave no explicit position, so one is chosen from the
            // completed and unlocked flags.
            val currentPosition = getInt("INTENT_EXTRA_CURRENT_POSITION", -1)

            if (currentPosition == -1) {
                val screenType = requireArguments().getString("INTENT_EXTRA_TYPE")

                // For items [completed=1 unlocked=0, completed=0 unlocked=0, completed=0
                // unlocked=1], "Program" requires both conditions and picks index 2, while any
                // other type accepts either condition and picks index 1.
                val task = training?.indexOfFirst {
                    if (screenType == "Program") {
                        it.completed == 0 && it.unlocked == 1
                    } else {
                        it.completed == 0 || it.unlocked == 1
                    }
                } ?: 0

                // indexOfFirst returns -1 when nothing matches, and a null list yields 0 through
                // the elvis, so the page never starts out negative.
                exerciseViewModel.currentPage = if (task >= 0) task else 0


            } else {
                exerciseViewModel.currentPage = currentPosition
            }

        }



        training?.let {
            // selectedPosition highlights the starting row, and passing this fragment as listener
            // routes row taps to the listItemParent branch.
            normalExerciseAdapter = NormalExerciseAdapter(
                normalData = it,
                glideRequests = glideRequests,
                onClickListener = this,
                selectedPosition = exerciseViewModel.currentPage
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                normalExerciseAdapter
        }

        // This runs only on first creation; after recreation the view model still holds the
        // timers, and onStart or onResume resumes them.
        if (savedInstanceState == null) {
            setupExerciseTimer()
            startPlayback(0)
        }

        // Each observer is a helper that receives this fragment, and binding to viewLifecycleOwner
        // stops delivery when the view is destroyed.
        exerciseViewModel.completeResult.observe(
            viewLifecycleOwner,
            NormalExerciseResponseHandler(this)
        )

        programViewModel.completedLiveData.observe(
            viewLifecycleOwner,
            NormalExerciseAdvanceHandler(this)
        )

        exerciseViewModel.primaryTimeState.observe(
            viewLifecycleOwner,
            NormalExerciseTimerObserver(this)
        )

        exerciseViewModel.secondaryTimeState.observe(
            viewLifecycleOwner,
            TimerDurationObserver(this)
        )

    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.playImageView -> {

                // The branch depends on the player state before syncState, so the icon switches to
                // pause when playback is about to resume.
                if (!playerManager.isPlaying()) {
                    requireView().findViewById<AppCompatImageView>(R.id.playImageView)
                        .setImageResource(R.drawable.img_pause_button)
                    exerciseViewModel.primaryTimer?.resume()

                } else {
                    exerciseViewModel.primaryTimer?.pause()
                    requireView().findViewById<AppCompatImageView>(R.id.playImageView)
                        .setImageResource(R.drawable.img_play_button)

                }
                // The code sets isPaused to true while an exercise is running (startPlayback does
                // the same), and lifecycle callbacks resume timers only when it is true; here it
                // becomes true on resume and false on pause.
                exerciseViewModel.isPaused = !playerManager.isPlaying()

                playerManager.syncState()
            }

            // Rewind restarts the current exercise from the beginning with a full-length timer;
            // clearing isPaused lets the whenReady block in startPlayback start playback again.
            R.id.rewindTextView -> {
                exerciseViewModel.primaryTimer?.cancel()
                exerciseViewModel.isPaused = false



                setupExerciseTimer()
                startPlayback(0)

                exerciseViewModel.primaryTimer?.cancel()
                exerciseViewModel.secondaryTimer?.cancel()
            }

            R.id.fullScreenImageView -> {
                // Timers are nulled so lifecycle callbacks have nothing to pause or resume while
                // the full-screen activity runs; it receives the URL, the video position and the
                // remaining timer length.
                exerciseViewModel.primaryTimer?.cancel()
                exerciseViewModel.primaryTimer = null
                exerciseViewModel.secondaryTimer = null
                exerciseViewModel.isPaused = false

                val intent = Intent(requireContext(), FullScreenVideoActivity::class.java).apply {
                    putExtra("INTENT_EXTRA_VIDEO_URL", exerciseViewModel.searchQuery)
                    putExtra("INTENT_EXTRA_VIDEO_DURATION", playerManager.currentPosition())
                    putExtra(
                        "INTENT_EXTRA_TIMER_DURATION",
                        exerciseViewModel.primaryTimerMillis
                    )
                }

                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1)
            }

            R.id.listItemParent -> {

                // The tapped row's tag is read as its index, and a missing or non-Int tag falls
                // back to the first exercise.
                exerciseViewModel.currentPage = view?.tag as? Int ?: 0
                exerciseViewModel.isPaused = false

                exerciseViewModel.primaryTimer?.cancel()
                exerciseViewModel.secondaryTimer?.cancel()

                setupExerciseTimer()
                startPlayback(0)

            }

        }
    }

    fun setupExerciseTimer() {
        // Items are indexed by currentPage, and an item may be null, so the defaults below apply.
        val exercise = normalExerciseAdapter.items[exerciseViewModel.currentPage]

        /* Primary Timer  */
        val duration = exercise?.duration ?: 60
        // Durations are in seconds and converted to milliseconds; a duration of 45 gives 45000,
        // and a missing one gives 60000.
        val millis = (duration * 1000).toLong()

        /* Secondary Timer  */
        val mySecondaryTimerDuration = exercise?.secondaryDuration ?: 60
        exerciseViewModel.secondaryTimerMillis = (mySecondaryTimerDuration * 1000).toLong()

        normalExerciseAdapter.run {
            // Gives the adapter the full timer length and the playing row for its display.
            elapsedTime = millis
            playingPosition = exerciseViewModel.currentPage
        }

        /* Primary Timer  */
        exerciseViewModel.primaryTimerMillis = millis
    }

    /**
     * currentDuration is the video position to resume from; 0 starts the video over.
     */
    fun startPlayback(currentDuration: Long) {

        val playerView = requireView().findViewById<PlayerView>(R.id.playerView)

        playerManager.attachView(playerView)

        val durationWaitTextView =
            requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView)
        durationWaitTextView.visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setOnTouchListener(ConsumingTouchListener(0))

        requireView().findViewById<MaterialTextView>(R.id.rewindTextView).isEnabled = true
        requireView().findViewById<AppCompatImageView>(R.id.playImageView).isEnabled = true

        val myModel = normalExerciseAdapter.items[exerciseViewModel.currentPage]
        val exerciseUrl = myModel?.videoUrl.orEmpty()

        // Kept in the view model so the full-screen branch can pass the same URL.
        exerciseViewModel.searchQuery = exerciseUrl

        playerManager.setUrl(exerciseUrl)

        view?.findViewById<AppCompatImageView>(R.id.fullScreenImageView)?.tag =
            exerciseViewModel.searchQuery

        val context = requireContext()
        // A custom scroller is used so the playing exercise scrolls to the top of the list, not
        // just into view.
        val smoothScroller = object : LinearSmoothScroller(context) {

            // Snap the target item to the top of the list
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

        }

        smoothScroller.targetPosition = exerciseViewModel.currentPage

        view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { recyclerView ->

            recyclerView.post {
                // Posted so the scroll runs after any pending layout of the list.
                recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            }

        }

        // The !isPaused guard, together with setting the flag before anything starts, keeps a
        // later ready callback from starting a second timer or restarting playback.
        playerManager.whenReady {
            if (!exerciseViewModel.isPaused) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault())
                val currentTimeStamp = sdf.format(calendar.time)

                exerciseViewModel.isPaused = true

                // Start the exercise countdown
                if (exerciseViewModel.primaryTimerMillis > 0) {
                    // PrimaryCountDownTimer is the import alias of alvozo.PrimaryTimerCallback,
                    // built with the view model and the remaining milliseconds.
                    val primaryTimer: CountDownTimer = PrimaryCountDownTimer(
                        exerciseViewModel,
                        exerciseViewModel.primaryTimerMillis
                    )
                    primaryTimer.start()
                    // Stored so that clicks, lifecycle callbacks and onDestroyView can pause,
                    // resume or cancel it.
                    exerciseViewModel.primaryTimer = primaryTimer
                }

                playerManager.prepareAndPlay(currentDuration)

                requireView().findViewById<AppCompatImageView>(R.id.playImageView)
                    .setImageResource(R.drawable.img_pause_button)

            }
        }
    }

    // Restart the exercise with the timer and video positions returned by the full-screen player
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // Any other request code or a cancelled result leaves the current state untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            exerciseViewModel.isPaused = false
            // This resets the primary length to the full duration, and the line below overwrites
            // it with the returned remainder; for example, a 60 s exercise returning 25000 resumes
            // with a 25 s timer, and a missing extra gives 1000.
            setupExerciseTimer()

            data?.getLongExtra("INTENT_EXTRA_TIMER_DURATION", 1000)?.let {
                exerciseViewModel.primaryTimerMillis = it
            }

            // The video continues from the position the full-screen player reports, or from 0 if
            // none is given.
            val duration = data?.getLongExtra("INTENT_EXTRA_VIDEO_DURATION", 0L) ?: 0L
            startPlayback(duration)
        }
    }

    /**
     * Releases the player and cancels both timers before the view goes, since the view model and
     * its timers can outlive the view.
     */
    override fun onDestroyView() {
        playerManager.release()
        exerciseViewModel.primaryTimer?.cancel()
        exerciseViewModel.secondaryTimer?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        // On SDK above 23, resume and pause are paired in onStart and onStop; on 23 and below, in
        // onResume and onPause, so each pair runs once per visible cycle.
        if (Util.SDK_INT > 23 && exerciseViewModel.isPaused) {
            playerManager.start()
            exerciseViewModel.primaryTimer?.resume()
            exerciseViewModel.secondaryTimer?.resume()
        }

        super.onStart()
    }

    override fun onPause() {
        // The player is paused on every onPause; the timers are paused here only on SDK 23 and
        // below.
        playerManager.pause()
        if (Util.SDK_INT <= 23 && exerciseViewModel.isPaused) {
            exerciseViewModel.primaryTimer?.pause()
            exerciseViewModel.secondaryTimer?.pause()
        }

        super.onPause()
    }

    override fun onStop() {
        // The player is stopped on every onStop, whatever the SDK level.
        playerManager.stop()
        if (Util.SDK_INT > 23 && exerciseViewModel.isPaused) {
            exerciseViewModel.primaryTimer?.pause()
            exerciseViewModel.secondaryTimer?.pause()
        }

        super.onStop()
    }

    override fun onResume() {
        if (Util.SDK_INT <= 23 && exerciseViewModel.isPaused) {
            playerManager.resume()
            exerciseViewModel.primaryTimer?.resume()
            exerciseViewModel.secondaryTimer?.resume()
        }

        super.onResume()
    }


    companion object {

        /**
         * With 3 items and currentPage 1 while running, item 1 is marked completed, the page moves
         * to 2 and item 2 is unlocked; at page 2, or when not running, the page becomes -1 and the
         * screen closes.
         */
        @JvmStatic
        fun advanceExercise(fragment: NormalExerciseFragment) {
            if (fragment.exerciseViewModel.isRunning) {
                val nextIndex = fragment.exerciseViewModel.currentPage
                val nextTask = fragment.normalExerciseAdapter.items[nextIndex]
                nextTask?.completed = 1

                if (fragment.exerciseViewModel.currentPage < fragment.normalExerciseAdapter.itemCount - 1) {
                    fragment.exerciseViewModel.currentPage++
                    val currentTask =
                        fragment.normalExerciseAdapter.items[fragment.exerciseViewModel.currentPage]
                    currentTask?.unlocked = 1
                } else {
                    fragment.exerciseViewModel.currentPage = -1
                }
            } else {
                fragment.exerciseViewModel.currentPage = -1
            }

            // Both timing markers are reset to -1, and notifyDataSetChanged redraws every row with
            // the new completed and unlocked flags.
            fragment.normalExerciseAdapter.playStartTime = -1
            fragment.normalExerciseAdapter.elapsedTime = -1

            fragment.normalExerciseAdapter.notifyDataSetChanged()
            if (fragment.exerciseViewModel.currentPage >= 0) {
                fragment.exerciseViewModel.isPaused = false
                fragment.setupExerciseTimer()
                fragment.startPlayback(0)
            } else {
                // A page of -1 means there is nothing left to play, so the fragment asks its
                // activity to go back.
                fragment.activity?.onBackPressed()
            }
        }

        /**
         * Replays the current exercise from the start of the video without recomputing the timer
         * lengths.
         */
        @JvmStatic
        fun restartPlayback(fragment: NormalExerciseFragment) {
            fragment.startPlayback(0L)
        }
    }

}
