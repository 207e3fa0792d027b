/*
 * Shows a training-session preview. It reads a training id and type from the fragment arguments,
 * asks TrainingPreviewViewModel to load the preview, and passes the results to a
 * ProgramSessionStateHandler bound to this fragment. One PlayerManager, built in onViewCreated, is
 * shared with the list adapter. It follows the fragment's start, resume, pause and stop callbacks
 * until onDestroyView releases it. The begin button opens the video screen with the adapter's
 * trainings.
 */
package com.cyrelin.app.ui.home.pro.program.session

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.koin.androidx.viewmodel.ext.android.getViewModel
import player.PlayerManager
import app.program.session.ProgramSessionStateHandler
import app.program.session.TrainingPreviewAdapter
import app.training.preview.TrainingPreviewViewModel
import app.util.navigate
import app.util.observe

class ProgramSessionFragment : BaseFragment(R.layout.fragment_program_session) {

    private lateinit var glideRequests: RequestManager
    private lateinit var playerManager: PlayerManager
    internal lateinit var trainingPreviewAdapter: TrainingPreviewAdapter
    /**
     * Ids of views treated as hidden for the current preview type; filled in onViewCreated and not
     * cleared here.
     */
    val hiddenViewIds = ArrayList<Int>()
    private val viewModel by lazy { getViewModel<TrainingPreviewViewModel>() }

    /** The screen's view with [id] (the state handlers look views up through the fragment). */

    fun findCachedView(id: Int): View? = findCachedViewById(id)

    /**
     * playerManager is lateinit and first set in onViewCreated, so it must be released here before
     * the view goes away.
     */
    override fun onDestroyView() {
        playerManager.release()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        playerManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        playerManager.onResume()
    }

    /**
     * The player's own start, resume, pause and stop calls track the fragment's, each made after
     * the matching super call.
     */
    override fun onStart() {
        super.onStart()
        playerManager.onStart()
    }

    override fun onStop() {
        super.onStop()
        playerManager.onStop()
    }

    private fun loadSessionArgs() {
        // When arguments exist but lack the key, Bundle.getInt returns 0; the id is null only when
        // arguments is null.
        val actualTrainingId = arguments?.getInt("INTENT_EXTRA_ID")
        val trainingType = arguments?.getString("INTENT_EXTRA_TYPE")

        viewModel.loadPreview(actualTrainingId, trainingType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)
        playerManager = PlayerManager(requireContext(), savedInstanceState)

        requireView()
            .findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setRecyclerView(requireView()
                .findViewById(R.id.trainRecyclerView))

        // The adapter gets the same type string, or an empty one when the argument is absent.
        trainingPreviewAdapter = TrainingPreviewAdapter(
            glideRequests,
            playerManager,
            arguments?.getString("INTENT_EXTRA_TYPE").orEmpty()
        )

        requireView().findViewById<RecyclerView>(R.id.trainRecyclerView)
            .apply {
                adapter = trainingPreviewAdapter
            }

        loadSessionArgs()
        // Clicks on this button reach onClick below.
        requireView().findViewById<MaterialButton>(R.id.beginSessionButton).setOnClickListener(this)

        // Which views are hidden depends on how the preview was opened
        when (arguments?.getString("INTENT_EXTRA_TYPE")) {
            "INDIVIDUAL_TRAINING_PREVIEW_TYPE" -> {
                requireView().findViewById<MaterialButton>(R.id.beginSessionButton).visibility = View.GONE
                hiddenViewIds.add(R.id.beginSessionButton)
            }
            "tournament_exercises" -> {
                requireView().findViewById<MaterialTextView>(R.id.titleTextView).visibility = View.GONE
                requireView().findViewById<View>(R.id.titleDivider).visibility = View.GONE
                requireView().findViewById<MaterialButton>(R.id.beginSessionButton).visibility = View.GONE
                hiddenViewIds.add(R.id.beginSessionButton)
                hiddenViewIds.add(R.id.titleTextView)
                hiddenViewIds.add(R.id.titleDivider)
            }
            else -> {
                // Here the button stays visible, yet its id is still recorded in hiddenViewIds.
                hiddenViewIds.add(R.id.beginSessionButton)
            }
        }
        viewLifecycleOwner.observe(viewModel.trainingModel, ProgramSessionStateHandler(this))
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // The error button retries by reloading with the unchanged arguments.
            R.id.errorButton -> {
                loadSessionArgs()
            }
            R.id.beginSessionButton -> {
                // The video screen receives the adapter's current trainings and the same type
                // string this screen was opened with.
                view.navigate(R.id.action_trainingPreviewModule_to_trainingVideoFragment) {
                    putParcelableArrayList(
                        "INTENT_EXTRA_TRAINING_LIST",
                        trainingPreviewAdapter.trainings
                    )
                    putString(
                        "INTENT_EXTRA_TYPE",
                        arguments?.getString("INTENT_EXTRA_TYPE")
                    )
                }
            }
        }
    }
}
