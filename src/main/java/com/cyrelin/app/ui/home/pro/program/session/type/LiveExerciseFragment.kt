/*
 * Runs one live exercise screen: it loads a section's exercise through one view model, then shows
 * a short countdown on the first play tap before handing the current page's video or audio URL to
 * PlayerManager. Two observers pass the exercise result and the completion result to separate
 * handler objects, each built with this fragment. The rewind control and the full-screen
 * activity's result install seek listeners that rebuild the session timer through seekVideo. Views
 * are looked up through a per-fragment cache, which is emptied when the view is destroyed.
 */
package com.cyrelin.app.ui.home.pro.program.session.type

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.train.melsanix.fullscreen.FullScreenVideoActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.util.rounded
import com.bumptech.glide.RequestManager
import app.training.session.LiveExerciseApiResponseHandler
import app.training.session.LiveExerciseResponseHandler
import app.training.session.LiveExerciseTimer
import app.training.session.PlayerSeekHandler
import player.PlayerManager
import alvozo.AlvoZoViewModel
import f4.ProTestingViewModel
import app.player2.CountDownTimer
import app.util.toSeconds
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.formatTime
import app.util.observe
import com.bumptech.glide.Glide

class LiveExerciseFragment :
    BaseFragment(R.layout.fragment_live_exercise), TimeBar.OnScrubListener {
    /**
     * Both view models are lazy, so Koin resolves them only on first access, which happens in
     * onViewCreated.
     */
    private val sectionViewModel = lazy { getViewModel<ProTestingViewModel>() }
    private val exerciseViewModel = lazy { getViewModel<AlvoZoViewModel>() }
    /**
     * Public getter that forces the lazy AlvoZoViewModel, so callers get the model itself rather
     * than the Lazy wrapper.
     */
    val exerciseViewModel2 get() = exerciseViewModel.value
    lateinit var playerManager: PlayerManager
    /**
     * Stays null until seekVideo creates one. The play, finish and teardown paths use safe calls,
     * so they do nothing while it is null.
     */
    var sessionTimer: LiveExerciseTimer? = null
    /**
     * Held in seconds. onViewCreated multiplies it by 1000 before formatTime, so the starting 0
     * shows a zero time.
     */
    var elapsedSeconds = 0L
    /**
     * Becomes non-null on the first play tap. After that, play taps toggle the session timer and
     * the player play/pause button starts to respond.
     */
    var countdownTimer: CountDownTimer? = null
    private lateinit var formatBuilder: StringBuilder
    /**
     * Maps view ids to views that were found. Failed lookups are never stored.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on from onCreate until onDestroy clears the same flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(this)
        playerManager = PlayerManager(requireActivity(), savedInstanceState)
        // All five controls route to this fragment's onClick, which dispatches on the view id.
        queryCachedView<MaterialButton>(R.id.finishButton)!!.setOnClickListener(this)
        queryCachedView<AppCompatImageView>(R.id.playImageView)!!.setOnClickListener(this)
        queryCachedView<AppCompatImageView>(R.id.fullScreenImageView)!!.setOnClickListener(this)
        queryCachedView<MaterialTextView>(R.id.rewindTextView)!!.setOnClickListener(this)
        queryCachedView<AppCompatImageView>(R.id.playerManagerImageView)!!.setOnClickListener(this)
        queryCachedView<MaterialTextView>(R.id.timeLeftTextView)!!.text = getString(
            R.string.label_time_colon,
            (elapsedSeconds * 1000L).formatTime()
        )

        // Each handler is constructed with this fragment, so it can reach the fragment's public
        // fields and seekVideo.
        viewLifecycleOwner.observe(
            sectionViewModel.value.exerciseResult,
            LiveExerciseResponseHandler(this)
        )

        viewLifecycleOwner.observe(
            exerciseViewModel2.completeResult,
            LiveExerciseApiResponseHandler(this)
        )

        val playerView = queryCachedView<PlayerView>(R.id.playerView)!!
        playerManager.setPlayerView(playerView)
        // Missing string arguments fall back to an empty string. requireArguments throws if the
        // fragment has no arguments at all.
        sectionViewModel.value.loadExercise(
            sectionId = requireArguments().getInt("INTENT_EXTRA_SECTION_ID"),
            intent = requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", ""),
            section = requireArguments().getString("INTENT_EXTRA_TYPE", "")
        )

        queryCachedView<MaterialTextView>(R.id.tileTextView)!!.text =
            requireArguments().getString("INTENT_EXTRA_TITLE")


        queryCachedView<MaterialTextView>(R.id.descriptionTextView)!!.visibility =
            View.GONE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rewindTextView -> {
                // Clicks the player's built-in rewind control, then installs a listener that turns
                // each seek value into a new session timer. For example, a value of 30000 with a
                // duration of 10000 passes 20000 to seekVideo, and a null duration counts as 0.
                queryCachedView<AppCompatImageView>(R.id.exo_rew)!!.performClick()
                playerManager.setSeekListener {
                    val duration = it
                    val seek = playerManager.duration() ?: 0L
                    seekVideo(duration.minus(seek), this)
                }
            }

            R.id.playImageView -> {
                // Only the first tap starts the 4000 ms countdown. Every later tap takes the
                // pause/resume branch.
                if (countdownTimer == null) {
                    queryCachedView<MaterialTextView>(R.id.timerTextView)!!.visibility =
                        View.VISIBLE
                    // Short countdown shown before the exercise video starts
                    countdownTimer = object : CountDownTimer(4000L) {
                        override fun onTick(millisUntilFinished: Long) {
                            queryCachedView<MaterialTextView>(R.id.timerTextView)?.visibility =
                                View.VISIBLE
                            queryCachedView<MaterialTextView>(R.id.timerTextView)?.text =
                                millisUntilFinished.toSeconds().rounded().toString()
                        }

                        override fun onFinish() {
                            queryCachedView<MaterialTextView>(R.id.timerTextView)?.text =
                                0L.toSeconds()
                                    .rounded()
                                    .toString()
                            queryCachedView<MaterialTextView>(R.id.timerTextView)?.visibility =
                                View.GONE
                            queryCachedView<AppCompatImageView>(R.id.playerManagerImageView)!!.setImageResource(
                                R.drawable.exo_controls_pause
                            )
                            // Here this refers to the CountDownTimer itself, not the fragment.
                            this.cancel()
                            // Picks the exercise at currentPage. An out-of-range page yields null,
                            // and nothing is loaded.
                            val data = exerciseViewModel2.exercises.getOrNull(
                                exerciseViewModel2.currentPage
                            )
                            if (data != null) {
                                // Prefers the video URL and falls back to the audio URL. The URL
                                // is also stored as the full-screen button's tag, which the
                                // full-screen click reads back.
                                val url = data.videoUrl ?: data.videoAudioUrl
                                if (url != null) {
                                    val v = queryCachedView<AppCompatImageView>(R.id.fullScreenImageView)
                                    playerManager.setUrl(url)
                                    v?.tag = url
                                }
                                playerManager.setSeekListener(PlayerSeekHandler(this@LiveExerciseFragment))
                            }
                        }
                    }.apply { start() }
                } else {
                    // Resumes only when a timer exists and is stopped. When the timer is running
                    // or still null, the else branch runs and the icon switches to play.
                    if (sessionTimer?.isRunning == false) {
                        sessionTimer?.resume()
                        queryCachedView<AppCompatImageView>(R.id.playImageView)!!.setImageResource(R.drawable.img_pause_button)
                    } else {
                        sessionTimer?.pause()
                        queryCachedView<AppCompatImageView>(R.id.playImageView)!!.setImageResource(R.drawable.img_play_button)
                    }
                }
            }

            R.id.finishButton -> {
                // Calls the timer's finish callback at once, then cancels the timer so it does not
                // tick further.
                sessionTimer?.onFinish()
                sessionTimer?.cancel()
            }

            R.id.fullScreenImageView -> {
                val intent = Intent(requireContext(), FullScreenVideoActivity::class.java)
                intent.putExtra(
                    "INTENT_EXTRA_VIDEO_URL",
                    v?.tag as? String
                )
                intent.putExtra(
                    "INTENT_EXTRA_VIDEO_DURATION",
                    playerManager.duration()
                )

                startActivityForResult(intent, FULL_SCREEN_REQUEST_CODE)
            }
            R.id.playerManagerImageView -> {
                // Ignored until the countdown has been started once.
                if (countdownTimer == null) return
                // The icon follows the state before toggling: a stopped player shows the pause
                // icon because the next call starts it.
                if (!playerManager.isPlaying()) {
                    queryCachedView<AppCompatImageView>(R.id.playerManagerImageView)!!.setImageResource(R.drawable.exo_controls_pause)
                } else {
                    queryCachedView<AppCompatImageView>(R.id.playerManagerImageView)!!.setImageResource(R.drawable.exo_controls_play)
                }
                playerManager.playOrPause()
            }
        }
    }


    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        val timeLeftTextView = queryCachedView<MaterialTextView>(R.id.timeLeftTextView)
        // Both scrub callbacks copy formatBuilder's current text into the time label. The position
        // argument is not used.
        val formattedDuration = formatBuilder.toString()
        timeLeftTextView?.text = formattedDuration
    }


    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        val timeLeftTextView = queryCachedView<MaterialTextView>(R.id.timeLeftTextView)
        val formattedDuration = formatBuilder.toString()
        timeLeftTextView?.text = formattedDuration
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {

    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Finds a view once and caches it. Inside getOrPut the return exits the whole function with
     * null when there is no view or no match, so misses are never cached. A type mismatch also
     * yields null through the safe cast.
     */
    private inline fun <reified T : View> queryCachedView(id: Int): T? {
        val cachedView = viewCache.getOrPut(id) {
            view?.findViewById<T>(id) ?: return null
        }
        return cachedView as? T
    }

    // Replaces the running session timer with a new one for the given time
    fun seekVideo(milliseconds: Long, fragment: LiveExerciseFragment) {
        // Cancelling first leaves at most one LiveExerciseTimer stored on the given fragment.
        fragment.sessionTimer?.cancel()
        val timer = LiveExerciseTimer(milliseconds, fragment)
        timer.start()
        fragment.sessionTimer = timer
    }


    override fun onPause() {
        // The player is released on every pause, not only when the fragment is destroyed.
        playerManager.release()
        super.onPause()
    }

    /**
     * Each player lifecycle callback is forwarded to PlayerManager before super runs.
     */
    override fun onStart() {
        playerManager.onStart()
        super.onStart()
    }

    override fun onResume() {
        playerManager.onResume()
        super.onResume()
    }

    override fun onStop() {
        playerManager.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Detaches the seek listener and cancels both timers before the view goes away. The cache
        // is cleared after super, so later lookups search the new view.
        playerManager.clearSeekListener()
        sessionTimer?.cancel()
        countdownTimer?.cancel()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FULL_SCREEN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing extra or null data gives 0, which then becomes the player's duration.
            val videoDuration = data?.getLongExtra(
                "INTENT_EXTRA_VIDEO_DURATION", 0L
            ) ?: 0L
            playerManager.setDuration(videoDuration)
            // Uses the same rule as rewind: the listener value minus the current duration, with a
            // null duration counted as 0.
            playerManager.setSeekListener { milliseconds ->
                seekVideo(milliseconds - (playerManager.duration() ?: 0L), this)
            }
        }
    }

    companion object {
        /**
         * This is the only request code the fragment starts, so onActivityResult ignores any other
         * code.
         */
        private const val FULL_SCREEN_REQUEST_CODE = 1
    }
}
