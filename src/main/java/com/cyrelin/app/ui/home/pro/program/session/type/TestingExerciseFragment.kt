package com.cyrelin.app.ui.home.pro.program.session.type

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.training.session.TestingExerciseResponseHandler
import app.training.session.TestingExerciseTimer
import app.ui.base.BaseFragment
import app.util.formatTime
import app.util.observe
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.textview.MaterialTextView
import f4.ProTestingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.PlayerManager

/**
 * A testing exercise: the section's next exercise with its video; "play" starts a timer counting the time taken up
 * (and pauses and resumes it), "finish" stops it and opens the rating, where the score completes the exercise.
 */
class TestingExerciseFragment : BaseFragment(R.layout.fragment_testing_exercise) {

    val programViewModel: ProTestingViewModel by viewModel()

    /** The seconds taken so far (counted up by the timer). */
    var durationSeconds = 0L

    private var exercise: AlvoZo? = null
    private var timer: TestingExerciseTimer? = null
    private var playerManager: PlayerManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerManager = PlayerManager(requireContext(), savedInstanceState)
        findCachedView(R.id.playImageView)?.setOnClickListener(this)
        findCachedView(R.id.finishButton)?.setOnClickListener(this)
        (findCachedView(R.id.headerTextView) as MaterialTextView).text = requireArguments().getString("INTENT_EXTRA_TITLE")
        (findCachedView(R.id.timeLeftTextView) as MaterialTextView).text =
            getString(R.string.label_time_colon, (durationSeconds * 1000).formatTime())
        viewLifecycleOwner.observe(programViewModel.exerciseResult, TestingExerciseResponseHandler(this))
        if (programViewModel.exercises == null) loadExercise()
        else bindExerciseDetails()
    }

    private fun loadExercise() = programViewModel.loadExercise(
        requireArguments().getInt("INTENT_EXTRA_SECTION_ID"),
        requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", ""),
        requireArguments().getString("INTENT_EXTRA_TYPE", "")
    )

    /** Shows the section's first exercise not done yet (or its first one) and loads its video. */
    fun bindExerciseDetails() {
        val exercises = programViewModel.exercises.orEmpty()
        val current = exercises.firstOrNull { it.isComplete != 1 } ?: exercises.firstOrNull() ?: return
        exercise = current
        (findCachedView(R.id.tileTextView) as MaterialTextView).text = current.name
        (findCachedView(R.id.descriptionTextView) as MaterialTextView).text = current.description
        playerManager?.attach(findCachedView(R.id.playerView) as PlayerView)
        playerManager?.autoPlay = false
        playerManager?.setVideoUrl(current.videoUrl.orEmpty())
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.playImageView -> {
                val current = exercise ?: return
                val running = timer
                when {
                    running == null -> {
                        timer = TestingExerciseTimer(this, current).also { it.start() }
                        playerManager?.play(0L)
                    }
                    running.running -> {
                        running.pause()
                        playerManager?.pause()
                        (v as AppCompatImageView).setImageResource(R.drawable.img_play_button)
                    }
                    else -> {
                        running.resume()
                        playerManager?.resume()
                    }
                }
            }
            R.id.finishButton -> timer?.let {
                it.cancel()
                it.onFinish()
            }
            R.id.errorButton -> loadExercise()
        }
    }

    fun findCachedView(id: Int): View? = findCachedViewById(id)

    override fun onPause() {
        playerManager?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        durationSeconds = 0L
        playerManager?.release()
        super.onDestroyView()
    }
}
