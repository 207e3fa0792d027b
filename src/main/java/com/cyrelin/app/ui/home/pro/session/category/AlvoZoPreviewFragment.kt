/*
 * Shows a preview list of the exercises in one section and lets the user start the session from
 * it. onViewCreated builds the image loader, video player and adapter, reads the Section and title
 * from the arguments, asks the view model for that section's exercises and hands the observed
 * result to AlvoZoPreviewResponseHandler. Each lifecycle callback forwards to the player before
 * calling super. Tapping the begin button navigates on with the adapter's current items and the
 * incoming type string.
 */
package com.cyrelin.app.ui.home.pro.session.category

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import android.os.Bundle
import android.view.View

import app.ui.base.BaseFragment
import app.belroVex.AlvoZoPreviewResponseHandler
import app.belroVex.ProSessionExerciseViewModel
import app.belroVex.TrainingPreviewAdapter

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Section
import kotlinx.android.synthetic.main.fragment_pro_exercise_preview.*
import org.koin.androidx.viewmodel.ext.android.viewModel

import player.PlayerManager
import app.util.navigate
import app.util.observe

class AlvoZoPreviewFragment : BaseFragment(R.layout.fragment_pro_exercise_preview) {

    lateinit var glideRequests: RequestManager

    lateinit var playerManager: PlayerManager

    private val viewModel by viewModel<ProSessionExerciseViewModel>()

    lateinit var alvoZoPreviewAdapter: TrainingPreviewAdapter

    /**
     * Ids this fragment marks as clickable; onViewCreated adds only the begin button.
     */
    val clickableIds = arrayListOf<Int>()

    private fun loadExercises() {
        // If the arguments or the section are missing, null is passed as the section id.
        val section = arguments?.getParcelable<Section>("INTENT_EXTRA_SECTION")
        viewModel.fetchProSectionExercises(section?.id)
    }

    override fun onDestroyView() {
        // Each onViewCreated builds a new PlayerManager, so releasing here means a recreated view
        // starts with a fresh player.
        playerManager.release()
        super.onDestroyView()
    }

    override fun onPause() {
        playerManager.pause()
        super.onPause()
    }

    override fun onStart() {
        playerManager.start()
        super.onStart()
    }

    override fun onResume() {
        playerManager.resume()
        super.onResume()
    }

    override fun onStop() {
        playerManager.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        // Must be assigned here, because the onStart, onResume and later callbacks use this
        // lateinit player.
        playerManager = PlayerManager(requireContext(), savedInstanceState)

        progressLayout.setRecyclerView(trainRecyclerView)

        alvoZoPreviewAdapter = TrainingPreviewAdapter(
            imageLoader = glideRequests,
            videoPlayer = playerManager
        )

        trainRecyclerView.adapter = alvoZoPreviewAdapter

        loadExercises()

        beginSessionButton.setOnClickListener(this)

        arguments?.getString("INTENT_EXTRA_NAME")?.let { title ->
            if (title.isNotEmpty())
                titleTextView.text = title
        }

        arguments?.getParcelable<Section>("INTENT_EXTRA_SECTION")?.let { section ->
            headerTextView.text = section.name
        }

        clickableIds.apply {
            add(R.id.beginSessionButton)
        }

        viewLifecycleOwner.observe(
            viewModel.proSectionExercises,
            AlvoZoPreviewResponseHandler(this)
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // Retries the same section fetch that runs on first load.
            R.id.errorButton -> loadExercises()
            R.id.beginSessionButton -> {
                view.navigate(R.id.action_alvoZoPreviewFragment_to_proSessionExerciseFragment) {
                    // Sends whatever items the adapter holds at the moment of the tap.
                    putParcelableArrayList("INTENT_EXTRA_TRAINING_LIST", alvoZoPreviewAdapter.items)
                    putString("INTENT_EXTRA_TYPE", arguments?.getString("INTENT_EXTRA_TYPE"))
                }
            }
        }
    }
}
