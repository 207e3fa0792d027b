/*
 * Plays a list of training exercise videos in order, with a countdown for each exercise and a rest
 * countdown between them. Arguments supply the training list, an optional start index and a type.
 * onViewCreated builds the adapter, picks the starting exercise and loads it. Every call site runs
 * setupDuration before setupVideo, and the video countdown starts only when the player reports
 * ready. The timers live on the view model and are paused and resumed by the lifecycle callbacks,
 * gated by SDK level and isCompleted. The app.melsanix observers call back through the alias
 * members at the end.
 */
package com.cyrelin.app.ui.home.train.melsanix

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import com.google.android.material.textview.MaterialTextView
import app.constants.AppConstants
import app.melsanix.ApiResponseHandler
import app.melsanix.NextExerciseHandler
import app.melsanix.PlayerCountdownObserver
import app.melsanix.ResetCountdownObserver
import app.melsanix.TrainingAdapter
import app.melsanix.MelsaNixViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.util.DebugLog
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import player.PlayerManager
import rating.IndividualRatingViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.util.reObserve
import app.util.navigate
import app.melsanix.TrainingExtrasBuilder
import app.melsanix.TrainingVideoArgsBuilder

class MelsaNixFragment : BaseFragment(R.layout.fragment_training_exercise) {

	companion object {
		/**
		 * Fallback when no incomplete, unlocked exercise exists in the list.
		 */
		private const val DEFAULT_INDEX = 0
	}

	/**
	 * Assigned only when the arguments carry a training list; setupDuration, setupVideo and
	 * onNextExerciseError all read it, so that list must be present before they run.
	 */
	lateinit var melsaNixAdapter: TrainingAdapter
	private lateinit var glideRequests: RequestManager
	lateinit var playerManager: PlayerManager

	internal val viewModel: MelsaNixViewModel by lazy {
		getViewModel<MelsaNixViewModel>()
	}

	val trainingViewModel: IndividualRatingViewModel by lazy {
		// Koin's shared view model is scoped to the host activity, so this instance is shared with
		// other fragments there.
		getSharedViewModel<IndividualRatingViewModel>()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The screen stays awake for the fragment's whole life; the flag is cleared again in
		// onDestroy.
		activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
	}

	override fun onDestroy() {
		activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Setup the graphics utility
		glideRequests = Glide.with(this)

		playerManager = PlayerManager(requireContext(), savedInstanceState)

		val trainingList: java.util.ArrayList<Training>?
		arguments.also {
			// API 33 added the typed overload; older levels use the untyped call.
			trainingList = if (Build.VERSION.SDK_INT >= 33) {
				it?.getParcelableArrayList(
					"INTENT_EXTRA_TRAINING_LIST",
					Training::class.java
				)
			} else {
				it?.getParcelableArrayList("INTENT_EXTRA_TRAINING_LIST")
			}
		}
		requireView().findViewById<AppCompatImageView>(R.id.playImageView).setOnClickListener(this)
		requireView().findViewById<MaterialTextView>(R.id.rewindTextView).setOnClickListener(this)
		requireView().findViewById<AppCompatImageView>(R.id.fullScreenImageView)
			.setOnClickListener(this)

		arguments?.also {
			// -1 means no position was passed.
			val exerciseIndex = it.getInt("INTENT_EXTRA_CURRENT_POSITION", -1)

			if (exerciseIndex == -1) {
				// Picks the first exercise with isComplete 0 and isUnlock 1. For example,
				// [complete, unlocked-incomplete, locked] gives index 1. If none match, find
				// returns null and indexOf gives -1, which falls back to DEFAULT_INDEX.
				val listIndex =
					trainingList?.find { training -> training?.isComplete?.equals(0) == true && training.isUnlock?.equals(1) == true }
				val index = trainingList?.indexOf(listIndex) ?: 0

				viewModel.updateExerciseIndex(if (index >= 0) index else DEFAULT_INDEX)
			} else {
				viewModel.updateExerciseIndex(exerciseIndex)
			}
		}

		// Compared against "learn" when playback starts and when advancing.
		viewModel.type = arguments?.getString("INTENT_EXTRA_TYPE") ?: ""

		trainingList?.run {
			melsaNixAdapter =
				TrainingAdapter(this, glideRequests, this@MelsaNixFragment, viewModel.exerciseIndex )

			requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
				adapter = melsaNixAdapter
			}
		}

		// On screen rotation specific logic
		if (savedInstanceState == null) {

            // Runs only on first creation, not when the view is rebuilt from saved state.
            setupDuration()
            setupVideo()
		}

		viewLifecycleOwner.reObserve(viewModel.melsaNixLiveData, ApiResponseHandler(this))

		viewLifecycleOwner.reObserve(trainingViewModel.nextExerciseLiveData, NextExerciseHandler(this))

		viewLifecycleOwner.reObserve(
			viewModel.playerCountdownLiveData,
			PlayerCountdownObserver(this)
		)

		viewLifecycleOwner.reObserve(viewModel.restCountdownLiveData, ResetCountdownObserver(this))
	}

	override fun onStart() {
		super.onStart()

		// Above API 23 the player and timers follow onStart/onStop, and at or below it they follow
		// onResume/onPause. Timers resume only when isCompleted shows they were running.
		if (Util.SDK_INT > 23 && viewModel.isCompleted) {
			playerManager.onStart()
			viewModel.countDownTimer?.resume()
			viewModel.restCountDownTimer?.resume()
		}
	}

	override fun onResume() {
		super.onResume()

		if (Util.SDK_INT <= 23 && viewModel.isCompleted) {
			playerManager.onResume()
			viewModel.countDownTimer?.resume()
			viewModel.restCountDownTimer?.resume()
		}
	}

	override fun onPause() {
		super.onPause()

		// The player pauses on every pause; the timers pause here only at API 23 or below.
		playerManager.onPause()

		if (Util.SDK_INT <= 23 && viewModel.isCompleted) {
			viewModel.countDownTimer?.pause()
			viewModel.restCountDownTimer?.pause()
		}
	}

	override fun onStop() {
		super.onStop()

		playerManager.onStop()

		if (Util.SDK_INT > 23 && viewModel.isCompleted) {
			viewModel.countDownTimer?.pause()
			viewModel.restCountDownTimer?.pause()
		}
	}

	override fun onDestroyView() {
		// Release video player resources
		playerManager.release()
		viewModel.countDownTimer?.cancel()
		viewModel.restCountDownTimer?.cancel()

		super.onDestroyView()
	}

	override fun onClick(view: View?) {
		super.onClick(view)

		when (view?.id) {
			R.id.playImageView -> {
				// Reads the state before toggling. If the video is playing, the icon becomes play
				// and the timer pauses. isCompleted is then set true only when playback is about
				// to start.
				if (playerManager.isPlaying()) {
					this.requireView().findViewById<AppCompatImageView>(R.id.playImageView).setImageResource(R.drawable.img_play_button)
					viewModel.countDownTimer?.pause()
				} else {
					this.requireView().findViewById<AppCompatImageView>(R.id.playImageView).setImageResource(R.drawable.img_pause_button)
					viewModel.countDownTimer?.resume()
				}

				viewModel.isCompleted = !playerManager.isPlaying()

				playerManager.togglePlayback()
			}

			R.id.rewindTextView -> {
				// setupVideo only registers a ready listener, so the old timer is cancelled before
				// and after it. The new timer starts later, when the player is ready.
				viewModel.countDownTimer?.cancel()
				viewModel.isCompleted = false
				setupDuration()
				setupVideo()

				viewModel.countDownTimer?.cancel()
				viewModel.restCountDownTimer?.cancel()
			}

			R.id.fullScreenImageView -> {
				// Timers are nulled and isCompleted cleared so onStart/onResume do not resume them
				// while the fullscreen activity is shown.
				viewModel.countDownTimer?.cancel()
				viewModel.countDownTimer = null
				viewModel.restCountDownTimer?.cancel()
				viewModel.restCountDownTimer = null
				viewModel.isCompleted = false

				val intent = Intent(requireContext(), FullScreenVideoActivity::class.java)
				intent.apply {
					putExtra("INTENT_EXTRA_VIDEO_URL", viewModel.note)
					putExtra("INTENT_EXTRA_VIDEO_DURATION", playerManager.currentPosition())
					putExtra("INTENT_EXTRA_TIMER_DURATION", viewModel.videoDuration)
				}
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(intent, 1)
			}

			R.id.listItemParent -> {
				// A missing or non-Int tag selects exercise 0.
				viewModel.exerciseIndex = view?.tag as? Int ?: 0
				viewModel.isCompleted = false

				viewModel.countDownTimer?.cancel()
				viewModel.restCountDownTimer?.cancel()

				setupDuration()
				setupVideo()
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			viewModel.isCompleted = false
			// setupDuration sets videoDuration, and the returned timer value (default 1000) then
			// overwrites it. Playback resumes at the returned position (default 0), so this order
			// matters.
			setupDuration()
			data?.getLongExtra("INTENT_EXTRA_TIMER_DURATION", 1000)?.also {
				viewModel.videoDuration = it
			}
			setupVideo(data?.getLongExtra("INTENT_EXTRA_VIDEO_DURATION", 0) ?: 0)

		}
	}

	private fun setupDuration() {
		DebugLog.log("${this::class.java.simpleName} ::: setupDuration")

        // Seconds become milliseconds, e.g. duration 45 gives 45000. A null item or field uses 60,
        // which gives 60000.
        val duration = ((melsaNixAdapter.getItem(viewModel.exerciseIndex)?.duration ?: 60) * 1000).toLong()

        viewModel.restDuration = ((melsaNixAdapter.getItem(viewModel.exerciseIndex)?.rest ?: 60) * 1000).toLong()

        melsaNixAdapter.apply {
			this.duration = duration
			selectedPosition = viewModel.exerciseIndex
		}

		viewModel.videoDuration = duration
	}

	/**
	 * startPosition is passed to play once the player is ready.
	 */
	fun setupVideo(startPosition: Long = 0) {
		DebugLog.log("${this::class.java.simpleName} ::: setupVideo")

		val playerView = requireView().findViewById<PlayerView>(R.id.playerView)
		playerManager.setPlayerView(playerView)
		requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).visibility =
			View.GONE
		DebugLog.log(
			"${this::class.java.simpleName} ::: durationWaitTextView is ${
				if (requireView().findViewById<MaterialTextView>(R.id.durationWaitTextView).isVisible
				) "Visible" else "Invisible"
			}"
		)
		// Returning true consumes touches that reach the list itself, so it is positioned by the
		// smooth scroll below.
		requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { _, _ ->
			return@setOnTouchListener true
		}

		requireView().findViewById<MaterialTextView>(R.id.rewindTextView).isEnabled = true
		requireView().findViewById<AppCompatImageView>(R.id.playImageView).isEnabled = true

		viewModel.note = melsaNixAdapter.getItem(viewModel.exerciseIndex)?.videoUrl ?: ""

		playerManager.setVideoUrl(viewModel.note)

		requireView().findViewById<AppCompatImageView>(R.id.fullScreenImageView)?.tag = viewModel.note

		val smoothScroller = ExerciseSmoothScroller(requireContext()).apply { targetPosition = viewModel.exerciseIndex }

		// Posted so the scroll runs after the list has been laid out.
		requireView().findViewById<RecyclerView>(R.id.recyclerView)?.post {
			view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager?.startSmoothScroll(smoothScroller)
		}

		playerManager.setOnReadyListener {
			// The ready callback may fire more than once. isCompleted guards it, so the start
			// date, the countdown and the seek run only once per load.
			if (!viewModel.isCompleted) {
				viewModel.startDate = Calendar.getInstance().run {
					SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(time)
				}

				viewModel.isCompleted = true

				if (viewModel.type == "learn") {
					// value is read but not used
					AppConstants.learnFlag
				}
				viewModel.startVideoCountDownTimer()

				playerManager.play(startPosition)

				this.requireView().findViewById<AppCompatImageView>(R.id.playImageView).setImageResource(R.drawable.img_pause_button)
			}
		}
	}

    /**
     * Advances after an exercise ends. When isPaused is set, the current item is marked complete
     * and the next one unlocked; on the last item the index becomes -1. Otherwise the index is
     * always -1. For example, with 3 items and index 2, the index becomes -1 and the screen
     * closes.
     */
    fun onNextExerciseError() {
        if (viewModel.isPaused) {
            melsaNixAdapter.getItem(viewModel.exerciseIndex)?.isComplete =
                1
            if (viewModel.exerciseIndex < melsaNixAdapter.itemCount - 1) {
                viewModel.exerciseIndex += 1
                melsaNixAdapter.getItem(viewModel.exerciseIndex)?.isUnlock =
                    1
            } else {
                viewModel.exerciseIndex = -1
            }
        } else {
            if (viewModel.type == "learn") {
                // value is read but not used
                AppConstants.learnFlag
            }
            viewModel.exerciseIndex = -1
        }

        melsaNixAdapter.apply {
            // -1 for startTime and duration resets the adapter's timing state before the rows
            // redraw.
            startTime = -1
            duration = -1
            notifyDataSetChanged()
        }

        // Only a valid index loads another exercise; -1 leaves the screen via back.
        if (viewModel.exerciseIndex >= 0) {
            DebugLog.log("${this::class.java.simpleName} : playNextVideo")
            viewModel.isCompleted = false
            setupDuration()
            setupVideo()
        } else {
            activity?.onBackPressed()
        }
    }

	// Names the exercise handlers (app.melsanix) use for the members above.
	internal val melsaNixViewModel get() = viewModel
	val sharedViewModel get() = trainingViewModel
	/**
	 * Both names lead to the same advance-or-finish logic.
	 */
	fun goToNextExercise() = onNextExerciseError()
	fun resetTimer() = onNextExerciseError()
	fun loadExercise() = setupDuration()
	fun startExercise() = setupVideo()
	fun tournamentUserScoreExtrasBuilder() = TrainingExtrasBuilder(this)
	fun trainingVideoArgsBuilder() = TrainingVideoArgsBuilder(this)

	/** Navigates with [action]'s arguments, filled by the builder [args] gives. */
	fun navigateTo(action: Int, args: MelsaNixFragment.() -> (Bundle) -> Unit) {
		// args runs with this fragment as receiver and returns a Bundle filler, which is applied
		// to the Bundle that navigate's builder provides.
		val fill = args()
		navigate(action) { fill(this) }
	}
}
