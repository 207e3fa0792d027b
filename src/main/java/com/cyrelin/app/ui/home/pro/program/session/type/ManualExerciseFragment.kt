/*
 * Runs the screen for one manually tracked workout. The fragment's arguments choose which exercise
 * list sessionViewModel loads, and exerciseState holds that list and the current page. Previous
 * and next move between pages, and each move rebinds the text fields and rebuilds the video
 * player. The first tap on play runs a four-second countdown, then starts playbackTimer and the
 * first video; until that tap, the previous, next and player buttons do nothing. Next on the last
 * page sends the joined ids and weights, with durationMs, through exerciseState.launchRequest.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.Glide
import media.TimeFormatter
import app.util.rounded
import alvozo.AlvoZoViewModel
import f4.ProTestingViewModel
import app.training.session.ManualExerciseResultObserver
import app.training.session.ManualExerciseStateObserver
import app.training.session.ManualExerciseTextWatcher
import app.training.session.ManualExerciseTimer
import app.player2.CountDownTimer
import app.util.formatTime
import app.util.observe
import app.util.toSeconds
import player.PlayerManager
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Formatter
import java.util.Locale

class ManualExerciseFragment :
  BaseFragment(R.layout.fragment_manual_exercise),
  TimeBar.OnScrubListener {
  /**
   * Koin resolves this lazily on first access, which here is in onViewCreated.
   */
  val sessionViewModel by lazy { getViewModel<ProTestingViewModel>() }

  val exerciseState: AlvoZoViewModel by lazy { getViewModel<AlvoZoViewModel>() }

  /**
   * Shown as the time left at view creation and sent as timeTaken on submit; the starting value 0
   * renders through formatTime.
   */
  var durationMs: Long = 0
  /**
   * Null until setupPlayer finds a video URL; every lifecycle forward below uses ?. so they are
   * no-ops before then.
   */
  var player: PlayerManager? = null
  /**
   * Stays non-null once the first play tap assigns it, and is never reset here, so it doubles as
   * the "session started" flag.
   */
  var startTimer: CountDownTimer? = null
  var playbackTimer: CountDownTimer? = null
  /**
   * Assigned only in setupPlayer; the scrub callbacks read it and would throw
   * UninitializedPropertyAccessException if they ran before that.
   */
  lateinit var formatter: Formatter
  lateinit var formatBuilder: StringBuilder

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Paired with the clearFlags in onDestroy, so the screen stays on for the fragment's whole
    // life.
    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
  }

  override fun onDestroy() {
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    super.onDestroy()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    Glide.with(this)
    requireView().findViewById<AppCompatImageView>(R.id.playImageView).setOnClickListener(this)
    requireView().findViewById<AppCompatImageView>(R.id.fullScreenImageView).setOnClickListener(this)
    requireView().findViewById<AppCompatImageView>(R.id.previousImageView).setOnClickListener(this)
    requireView().findViewById<AppCompatImageView>(R.id.nextImageView).setOnClickListener(this)
    requireView().findViewById<AppCompatImageView>(R.id.playerManagerImageView).setOnClickListener(this)

    requireView().findViewById<AppCompatEditText>(R.id.weightEditText).addTextChangedListener(ManualExerciseTextWatcher(this))

    requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text = getString(R.string.label_time_colon, durationMs.formatTime())

    // Both observers get this fragment and are registered before loadExercise is called below.
    viewLifecycleOwner.observe(sessionViewModel.exerciseResult, ManualExerciseStateObserver(this))
    viewLifecycleOwner.observe(exerciseState.completeResult, ManualExerciseResultObserver(this))

    val sectionId = requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
    // A missing type becomes an empty string here, while the submit path below defaults the same
    // key to "Manual".
    val exerciseType = requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", "")
    val type = requireArguments().getString("INTENT_EXTRA_TYPE", "")
    sessionViewModel.loadExercise(sectionId, exerciseType, type)
    val headerTitle = requireArguments().getString("INTENT_EXTRA_TITLE")
    requireView().findViewById<MaterialTextView>(R.id.headerTextView).text = headerTitle
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      R.id.playImageView -> {
        // On later taps the countdown is not recreated; those taps only pause or resume
        // playbackTimer.
        if (startTimer == null) {
          requireView().findViewById<MaterialTextView>(R.id.timerTextView).isVisible = true
          // Four-second countdown before the exercise starts
          startTimer = object : CountDownTimer(4_000) {
            override fun onTick(millisUntilFinished: Long) {
              requireView().findViewById<MaterialTextView>(R.id.timerTextView).isVisible = true
              requireView().findViewById<MaterialTextView>(R.id.timerTextView).text = millisUntilFinished
                .toSeconds()
                .rounded()
                .toString()
            }

            // Cancels any earlier playbackTimer before replacing it so two never run at once, then
            // binds the first exercise via setupPlayer.
            override fun onFinish() {
              requireView().findViewById<MaterialTextView>(R.id.timerTextView).text = 0L.toSeconds().rounded().toString()
              requireView().findViewById<MaterialTextView>(R.id.timerTextView).isGone = true
              requireView().findViewById<AppCompatImageView>(R.id.playerManagerImageView).setImageResource(R.drawable.exo_controls_pause)
              cancel()
              playbackTimer?.cancel()
              playbackTimer = ManualExerciseTimer(this@ManualExerciseFragment).start()
              setupPlayer()
            }
          }.also { it.start() }
        } else {
          // The check is true only when a playbackTimer exists and is paused. A tap during the
          // countdown has playbackTimer null, so it takes the else branch: pause is a no-op, but
          // the icon still flips to play.
          if (playbackTimer?.running == false) {
            playbackTimer?.resume()
            requireView().findViewById<AppCompatImageView>(R.id.playImageView).setImageResource(R.drawable.img_pause_button)
          } else {
            playbackTimer?.pause()
            requireView().findViewById<AppCompatImageView>(R.id.playImageView).setImageResource(R.drawable.img_play_button)
          }
        }
      }
      R.id.fullScreenImageView -> {
        val intent =
          Intent(
            requireContext(),
            FullScreenVideoActivity::class.java
          )
        // The tag is the current video URL set in setupPlayer; before any video it is null, and so
        // is the position extra.
        intent.putExtra("INTENT_EXTRA_VIDEO_URL", v?.tag as? String)
        intent.putExtra("INTENT_EXTRA_VIDEO_DURATION", player?.currentPosition())
        // Request code 1 is matched in onActivityResult to seek to the position returned.
        startActivityForResult(
          intent,
          1
        )
      }
      R.id.nextImageView -> {
        if (startTimer == null) {
          return
        }

        // For example, with 3 exercises lastIndex is 2: pages 0 and 1 advance, and page 2 submits.
        // An empty list has lastIndex -1, so it submits empty strings at once.
        if (exerciseState.currentPage < exerciseState.exercises.lastIndex) {
          exerciseState.currentPage += 1
          setupPlayer()
        } else {
          // joinToString uses ", ", so ids 4 and 7 become "4, 7".
          val exerciseIds = exerciseState.exercises.map { it.id }.joinToString()
          val exerciseType = requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", "Manual")
          val userProgramId = requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
          val timeTaken = durationMs.toString()
          // A null weight is joined as the text "null".
          val weights =
            exerciseState.exercises
              .map { it.weight }
              .joinToString()
          val source = requireArguments().getString("INTENT_EXTRA_TYPE", "")
          exerciseState.launchRequest(
            exerciseIds,
            exerciseType,
            userProgramId,
            timeTaken = timeTaken,
            weights = weights,
            type = source
          )
        }
      }
      R.id.previousImageView -> {
        if (startTimer == null) {
          return
        }

        if (exerciseState.currentPage > 0) {
          exerciseState.currentPage -= 1
          setupPlayer()
        }
      }
      R.id.playerManagerImageView -> {
        if (startTimer == null) {
          return
        }

        // The icon is set before the toggle, so it shows the control for the new state: a paused
        // player gets the pause icon as it starts.
        if (player?.isPlaying() == false) {
          requireView().findViewById<AppCompatImageView>(R.id.playerManagerImageView).setImageResource(R.drawable.exo_controls_pause)
        } else {
          requireView().findViewById<AppCompatImageView>(R.id.playerManagerImageView).setImageResource(R.drawable.exo_controls_play)
        }
        player?.togglePlayPause()
      }
    }
  }

  fun bindExercise() {
    // The page is zero-based, so page 0 of 3 is shown as 1 and 3. This label updates even when
    // getOrNull finds no item.
    requireView().findViewById<MaterialTextView>(R.id.exerciseTextView).text = getString(
      R.string.label_exercise_colon,
      exerciseState.currentPage + 1,
      exerciseState.exercises.size
    )
    val item =
      exerciseState.exercises.getOrNull(exerciseState.currentPage)
    item?.run {
      requireView().findViewById<MaterialTextView>(R.id.tileTextView).text = name
      requireView().findViewById<MaterialTextView>(R.id.descriptionTextView).text = description
      requireView().findViewById<MaterialTextView>(R.id.setsTextView).text = getString(R.string.label_sets_reps, sets, reps)
      // setText also fires the ManualExerciseTextWatcher attached in onViewCreated.
      requireView().findViewById<AppCompatEditText>(R.id.weightEditText).setText(weight ?: "")
    }
  }

  /**
   * Called on every page change and after the countdown. Without a video URL, the previous player
   * and tag are left as they were.
   */
  fun setupPlayer() {
    bindExercise()

    val exerciseVideoUrl =
      exerciseState.exercises
        .getOrNull(exerciseState.currentPage)
        ?.videoUrl
    exerciseVideoUrl?.let { videoUrl ->
      player?.release()
      player = PlayerManager(requireActivity(), null)
      player?.attach(requireView().findViewById<PlayerView>(R.id.playerView))
      player?.setVideoUrl(videoUrl)
      (requireView().findViewById<View>(R.id.fullScreenImageView))?.tag = videoUrl
    }

    formatBuilder = StringBuilder()
    formatter =
      Formatter(formatBuilder, Locale.getDefault())
  }

  /**
   * Shows the scrub position in the time-left field using the shared builder and formatter.
   */
  override fun onScrubStart(
    timeBar: TimeBar,
    position: Long
  ) {
    requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text = TimeFormatter.format(formatBuilder, formatter, position)
  }

  override fun onScrubMove(
    timeBar: TimeBar,
    position: Long
  ) {
    requireView().findViewById<MaterialTextView>(R.id.timeLeftTextView).text = TimeFormatter.format(formatBuilder, formatter, position)
  }

  override fun onScrubStop(
    timeBar: TimeBar,
    position: Long,
    canceled: Boolean
  ) {
  }

  /**
   * Each lifecycle callback forwards to the player, if one exists, before calling super.
   */
  override fun onStart() {
    player?.onStart()
    super.onStart()
  }

  override fun onResume() {
    player?.onResume()
    super.onResume()
  }

  override fun onPause() {
    player?.onPause()
    super.onPause()
  }

  override fun onStop() {
    player?.onStop()
    super.onStop()
  }

  /**
   * Both timers' callbacks call requireView, which throws once the view is gone, so they are
   * stopped here along with the player.
   */
  override fun onDestroyView() {
    player?.release()
    playbackTimer?.cancel()
    startTimer?.cancel()
    super.onDestroyView()
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // A missing extra or missing data both seek to 0.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      player?.seekTo(data?.getLongExtra("INTENT_EXTRA_VIDEO_DURATION", 0L) ?: 0L)
    }
  }

  companion object {
    const val DEFAULT_TYPE = 0
  }
}
