/*
 * Plays a session's exercises one video at a time, with a countdown timer and a rest value kept on
 * the ViewModel. onViewCreated picks the starting index from the arguments and builds the adapter;
 * on first creation it calls updateExerciseDurations and then startPlayback. That order matters
 * because startPlayback reads the index and the startTime that the first call sets. Playback waits
 * until the player reports ready before it starts an ElapsedTimerListener. Lifecycle callbacks
 * pause and resume the player and both timers. advanceToNextExercise then moves to the next
 * unlocked item or leaves the screen.
 */
package com.cyrelin.app.ui.home.pro.session.category

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import app.belroVex.ElapsedTimerListener
import app.belroVex.DurationWaitHandler
import app.belroVex.ProSessionExerciseViewModel
import app.belroVex.SessionExerciseResponseHandler
import app.belroVex.TimerTickHandler
import app.training.session.FragmentTouchListener
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.Training
import player.PlayerManager
import app.melsanix.TrainingAdapter
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import util.PlayerUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe

class ProSessionExerciseFragment : BaseFragment(R.layout.fragment_pro_sessions_exercise) {

    /**
     * Holds views by id, filled lazily by getCachedView and emptied in onDestroyView so views from
     * a destroyed hierarchy are not reused.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * When the view is gone or the id is not found, the non-local return skips getOrPut's insert,
     * so null is never cached and a later call looks the view up again.
     */
    private fun getCachedView(viewId: Int): View? = viewCache.getOrPut(viewId) {
        view?.findViewById<View>(viewId) ?: return null
    }

    private lateinit var glideRequests: RequestManager
    lateinit var melsaNixAdapter: TrainingAdapter
    lateinit var playerManager: PlayerManager
    private val exerciseViewModel: ProSessionExerciseViewModel by lazy {
        getViewModel<ProSessionExerciseViewModel>()
    }

    // The name the session's handlers (app.belroVex) use for the ViewModel above.
    @JvmName("exerciseViewModel")
    fun getExerciseViewModel() = exerciseViewModel



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen stays on from creation until onDestroy clears the same flag.
        activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The player and timers are stopped only while a timer is running. The player is released
        // on every view destruction because onViewCreated builds a new PlayerManager.
        if (exerciseViewModel.hasStartTime) {
            playerManager.stop()
            exerciseViewModel.startTimer?.cancel()
            exerciseViewModel.endTimer?.cancel()
        }
        playerManager.release()
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The SDK split pairs onStop with onStart for SDK above 23, and onPause with onResume for 23
     * and below. Each band therefore pauses and resumes the timers exactly once per cycle.
     */
    override fun onStop() {
        playerManager.onStop()
        if (PlayerUtil.SDK_INT > 23) {
            if (exerciseViewModel.hasStartTime) {
                exerciseViewModel.startTimer?.pause()
                exerciseViewModel.endTimer?.pause()
            }
        }
        super.onStop()
    }

    override fun onPause() {
        playerManager.onPause()
        if (PlayerUtil.SDK_INT <= 23) {
            if (exerciseViewModel.hasStartTime) {
                exerciseViewModel.startTimer?.pause()
                exerciseViewModel.endTimer?.pause()
            }
        }
        super.onPause()
    }

    override fun onStart() {
        if (PlayerUtil.SDK_INT > 23) {
            // The player resumes only if a timer had started; otherwise the ready listener in
            // startPlayback still has to start it.
            if (exerciseViewModel.hasStartTime) {
                playerManager.onStart()
                exerciseViewModel.startTimer?.resume()
                exerciseViewModel.endTimer?.resume()
            }
        }
        super.onStart()
    }

    override fun onResume() {
        if (PlayerUtil.SDK_INT <= 23) {
            if (exerciseViewModel.hasStartTime) {
                playerManager.onResume()
                exerciseViewModel.startTimer?.resume()
                exerciseViewModel.endTimer?.resume()
            }
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)
        playerManager = PlayerManager(requireActivity(), savedInstanceState)

        val training =
            arguments?.getParcelableArrayList<Training>("INTENT_EXTRA_TRAINING_LIST")

        getCachedView(R.id.playImageView)!!.setOnClickListener(this)
        getCachedView(R.id.rewindTextView)!!.setOnClickListener(this)
        getCachedView(R.id.fullScreenImageView)!!.setOnClickListener(this)

        arguments?.run {
            // With no explicit position, the first item that is unlocked and not complete is
            // chosen. For isUnlock [1,1,0] and isComplete [1,0,0] that gives index 1. A -1 from
            // indexOfFirst (no match) or a null list falls back to DEFAULT_INDEX 0.
            val position = getInt("INTENT_EXTRA_CURRENT_POSITION", -1)
            if (position == -1) {
                // first unlocked exercise that is not completed yet
                val index = training?.indexOfFirst {
                    it.isUnlock == 1 && it.isComplete == 0
                } ?: DEFAULT_INDEX
                exerciseViewModel.unusedIndex = if (index >= 0) index else DEFAULT_INDEX
            } else {
                exerciseViewModel.unusedIndex = position
            }

        }

        // The adapter is only built when the arguments carry a training list.
        if (training != null) {
            melsaNixAdapter = TrainingAdapter(
                training,
                glideRequests,
                this,
                exerciseViewModel.unusedIndex
            )
            (getCachedView(R.id.recyclerView) as RecyclerView).adapter = melsaNixAdapter
        }

        // Playback is started here only on first creation, not when the fragment is recreated from
        // saved state.
        savedInstanceState ?: run {
            updateExerciseDurations()
            startPlayback()
        }

        // Observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewLifecycleOwner.observe(exerciseViewModel.melsaNix, SessionExerciseResponseHandler(this))
        viewLifecycleOwner.observe(exerciseViewModel.startTimeEvents, TimerTickHandler(this))
        viewLifecycleOwner.observe(exerciseViewModel.endTimeEvents, DurationWaitHandler(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Clearing hasStartTime lets the ready listener start a fresh timer. startTime is assigned
        // after updateExerciseDurations, which would otherwise reset it to the full duration. It
        // falls back to 1000 ms, and video playback resumes at the returned position, or 0.
        if (requestCode == REQ_CODE_FULL_SCREEN && resultCode == Activity.RESULT_OK) {
            exerciseViewModel.hasStartTime = false
            updateExerciseDurations()

            data?.run {
                val smallerDuration = getLongExtra(
                    "INTENT_EXTRA_TIMER_DURATION",
                    1000L
                )
                exerciseViewModel.startTime = smallerDuration
            }
            val videoDuration = data?.run {
                getLongExtra("INTENT_EXTRA_VIDEO_DURATION", DEFAULT_VIDEO_DURATION)
            } ?: DEFAULT_VIDEO_DURATION
            startPlayback(videoDuration)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {

            R.id.playImageView -> {

                // The icon and timer follow the state before the toggle: when paused, show pause
                // and resume the timer. hasStartTime is read from isPlaying before togglePlayback,
                // so pausing a playing video leaves it false.
                if (!playerManager.isPlaying()) {
                    (getCachedView(R.id.playImageView) as AppCompatImageView).setImageResource(R.drawable.img_pause_button)
                    exerciseViewModel.startTimer?.resume()
                } else {

                    exerciseViewModel.startTimer?.pause()
                    (getCachedView(R.id.playImageView) as AppCompatImageView).setImageResource(R.drawable.img_play_button)
                }
                exerciseViewModel.hasStartTime = !playerManager.isPlaying()
                playerManager.togglePlayback()
            }

            R.id.rewindTextView -> {
                // Restarts the current exercise from position 0. The new timer is only created
                // later in the ready listener, so the cancels after startPlayback hit the previous
                // timers.
                exerciseViewModel.startTimer?.cancel()
                exerciseViewModel.hasStartTime = false
                updateExerciseDurations()
                startPlayback()
                exerciseViewModel.startTimer?.cancel()
                exerciseViewModel.endTimer?.cancel()
            }

            R.id.fullScreenImageView -> {
                // Timers are cancelled and nulled so lifecycle callbacks while the full-screen
                // activity is in front cannot resume them. The current URL, playback position and
                // remaining startTime are handed over.
                exerciseViewModel.startTimer?.cancel()
                exerciseViewModel.startTimer = null
                exerciseViewModel.endTimer?.cancel()
                exerciseViewModel.endTimer = null
                exerciseViewModel.hasStartTime = false

                val intent = Intent(requireContext(), FullScreenVideoActivity::class.java)

                intent.putExtra("INTENT_EXTRA_VIDEO_URL", exerciseViewModel.currentSubtitle)
                intent.putExtra("INTENT_EXTRA_VIDEO_DURATION", playerManager.currentPosition())
                intent.putExtra("INTENT_EXTRA_TIMER_DURATION", exerciseViewModel.startTime)

                startActivityForResult(intent, REQ_CODE_FULL_SCREEN)
            }

            R.id.listItemParent -> {
                // The item's tag carries its list index; a missing or non-Int tag selects 0.
                exerciseViewModel.unusedIndex = (view?.tag as? Int) ?: 0
                exerciseViewModel.hasStartTime = false
                exerciseViewModel.startTimer?.cancel()
                exerciseViewModel.endTimer?.cancel()
                updateExerciseDurations()
                startPlayback()
            }
        }
    }

    // Durations are given in seconds and fall back to 60 seconds
    private fun updateExerciseDurations() {
        // Seconds become milliseconds: duration 45 gives 45000 ms for startTime and the adapter,
        // and a null rest gives an endTime of 60000 ms. unusedIndex must be a valid item index.
        val actualDuration = ((melsaNixAdapter.items[exerciseViewModel.unusedIndex]?.duration
            ?: 60) * 1000).toLong()
        exerciseViewModel.endTime =
            ((melsaNixAdapter.items[exerciseViewModel.unusedIndex]?.rest
                ?: 60) * 1000).toLong()
        melsaNixAdapter.duration = actualDuration
        melsaNixAdapter.selectedPosition = exerciseViewModel.unusedIndex
        exerciseViewModel.startTime = actualDuration
    }

    /**
     * startAt is the video position in milliseconds to play from once ready; the default is 0.
     */
    private fun startPlayback(startAt: Long = DEFAULT_VIDEO_DURATION) {
        playerManager.setPlayerView(getCachedView(R.id.playerView) as PlayerView)
        // Hides the rest text and re-enables the controls, which may have been left in another
        // state for the rest period.
        getCachedView(R.id.durationWaitTextView)!!.visibility = View.GONE
        getCachedView(R.id.recyclerView)!!.setOnTouchListener(
            FragmentTouchListener(1)
        )
        getCachedView(R.id.rewindTextView)!!.isEnabled = true
        getCachedView(R.id.playImageView)!!.isEnabled = true

        // An item without a video URL gives an empty string to the player.
        exerciseViewModel.currentSubtitle =
            melsaNixAdapter.items[exerciseViewModel.unusedIndex]?.videoAudioUrl
                ?: ""
        playerManager.setVideoUrl(exerciseViewModel.currentSubtitle)
        (getCachedView(R.id.fullScreenImageView) as AppCompatImageView?)?.tag = exerciseViewModel.currentSubtitle

        // scroll the list to the current exercise
        val smoothScroller = createSmoothScroller(requireContext())
        smoothScroller.targetPosition = exerciseViewModel.unusedIndex
        // Posting delays the scroll until after the pending layout pass, so the layout manager is
        // attached and sized.
        getCachedView(R.id.recyclerView)?.post {
            (getCachedView(R.id.recyclerView) as RecyclerView?)?.layoutManager?.startSmoothScroll(smoothScroller)
        }

        playerManager.setOnReadyListener {
            // The guard makes the timer start only once per exercise; ready callbacks while
            // hasStartTime is true do nothing. currentTitle records the start time in a 12-hour
            // "hh" format.
            if (!exerciseViewModel.hasStartTime) {
                val timestamp = Calendar.getInstance()
                val simpleDateFormat = SimpleDateFormat(
                    "yyyy-MM-dd hh:mm:ss",
                    Locale.getDefault()
                ).format(timestamp.time)
                exerciseViewModel.currentTitle = simpleDateFormat
                exerciseViewModel.hasStartTime = true
                val timer = ElapsedTimerListener(
                    exerciseViewModel, exerciseViewModel.startTime
                )
                timer.start()
                exerciseViewModel.startTimer = timer
                playerManager.play(startAt)
                (getCachedView(R.id.playImageView) as AppCompatImageView).setImageResource(R.drawable.img_pause_button)
            }
        }
    }

    companion object {

        @JvmStatic
        fun advanceToNextExercise(fragment: ProSessionExerciseFragment) {
            // Without an end time the session ends at once. Otherwise the current item is marked
            // complete, and the next item is selected and unlocked if there is one. With 3 items,
            // index 0 moves to 1, while index 2 fails 2 < 2 and becomes -1.
            if (fragment.exerciseViewModel.hasEndTime) {
                fragment.melsaNixAdapter.items[fragment.exerciseViewModel.unusedIndex]?.isComplete =
                    1
                if (fragment.exerciseViewModel.unusedIndex < fragment.melsaNixAdapter.itemCount - 1) {
                    fragment.exerciseViewModel.unusedIndex++
                    fragment.melsaNixAdapter.items[fragment.exerciseViewModel.unusedIndex]?.isUnlock =
                        1
                } else {
                    fragment.exerciseViewModel.unusedIndex = -1
                }
            } else {
                fragment.exerciseViewModel.unusedIndex = -1
            }
            fragment.melsaNixAdapter.run {
                // Resets the adapter's timer display values to -1 and redraws every row, so the
                // completed and unlocked flags show.
                elapsedTime = -1
                duration = -1
                notifyDataSetChanged()
            }
            // An index of -1 means no next exercise, so the screen is left via back press.
            if (fragment.exerciseViewModel.unusedIndex >= 0) {
                fragment.exerciseViewModel.hasStartTime = false
                fragment.updateExerciseDurations()
                fragment.startPlayback()
            } else {
                fragment.activity?.onBackPressed()
            }
        }

        private class ExerciseSmoothScroller(context: Context) :
            LinearSmoothScroller(
                context
            ) {
            /**
             * Snaps the target exercise to the top of the list when scrolling.
             */
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        /**
         * The request code matches the full-screen result in onActivityResult. The default start
         * position is 0 ms, and the default index selects the first exercise.
         */
        private const val REQ_CODE_FULL_SCREEN = 1
        private const val DEFAULT_VIDEO_DURATION: Long = 0
        private const val DEFAULT_INDEX: Int = 0

        @JvmStatic
        private fun createSmoothScroller(context: Context) = ExerciseSmoothScroller(context)
    }
}
