/*
 * Previews the exercises of one training, with a PlayerManager shared between this fragment and
 * its list adapter. The player is created in onViewCreated. The fragment's start, resume, pause,
 * stop and destroy-view callbacks then forward to it. The "INTENT_EXTRA_TYPE" argument picks which
 * header views and buttons are hidden and is recorded in hiddenViewIds. It is also passed to the
 * adapter and the next screen. Results arrive through TrainingResponseHandler, which observes
 * trainingModel. The begin-session button passes the adapter's current items on to the video
 * screen.
 */
package com.cyrelin.app.ui.home.train.career.training.priview

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_training_preview.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.PlayerManager
import app.training.preview.TrainingPreviewAdapter
import app.training.preview.TrainingPreviewViewModel
import app.training.preview.TrainingResponseHandler
import app.util.navigate
import app.util.observe

class TrainingPreviewFragment : BaseFragment(R.layout.fragment_training_preview) {

    private val viewModel by viewModel<TrainingPreviewViewModel>()

    lateinit var trainingPreviewAdapter: TrainingPreviewAdapter

    lateinit var glideRequests: RequestManager

    lateinit var playerManager: PlayerManager

    /**
     * Filled once per view creation in onViewCreated with ids of views tied to the current preview
     * type.
     */
    val hiddenViewIds = ArrayList<Int>()

    /**
     * Without arguments both values are null; with arguments but no id key, Bundle.getInt gives 0.
     */
    private fun loadPreview() {
        val id = arguments?.getInt("INTENT_EXTRA_ID")
        val type = arguments?.getString("INTENT_EXTRA_TYPE")
        viewModel.loadPreview(id,type)
    }

    /**
     * The player is released before the view is torn down, so the adapter's views no longer drive
     * it.
     */
    override fun onDestroyView() {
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

    override fun onStop() {
        playerManager.stop()
        super.onStop()
    }

    /**
     * playerManager is only assigned in onViewCreated, which runs before onStart.
     */
    override fun onStart() {
        playerManager.start()
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this@TrainingPreviewFragment)
        // savedInstanceState lets the player manager restore its own state after recreation.
        playerManager = PlayerManager(requireContext(), savedInstanceState)

        progressLayout.setRecyclerView(trainRecyclerView)

        trainingPreviewAdapter = TrainingPreviewAdapter(glideRequests, playerManager,arguments?.getString("INTENT_EXTRA_TYPE"))
        trainRecyclerView.adapter = trainingPreviewAdapter

        loadPreview()

        beginSessionButton.setOnClickListener(this)
        arguments?.let {
            it.getString("INTENT_EXTRA_NAME")?.takeIf { it.isNotEmpty() }?.let { title ->
                headerTextView.text = title
            }
        }
     // For the individual type only the button is hidden. For "tournament_exercises" the title and
     // divider are hidden too. For any other type the button stays visible but its id is still
     // recorded.
     if(arguments?.getString("INTENT_EXTRA_TYPE")=="INDIVIDUAL_TRAINING_PREVIEW_TYPE"){
         beginSessionButton.visibility = View.GONE
         hiddenViewIds.add(R.id.beginSessionButton)
     }else  if (arguments?.getString("INTENT_EXTRA_TYPE") == "tournament_exercises") {
         titleTextView.visibility = View.GONE
         titleDivider.visibility = View.GONE
         beginSessionButton.visibility = View.GONE
         hiddenViewIds.add(R.id.beginSessionButton)
         hiddenViewIds.add(R.id.titleTextView)
         hiddenViewIds.add(R.id.titleDivider)
     } else {
        hiddenViewIds.add(R.id.beginSessionButton)
    }

        // Registered after loadPreview, so the first result still arrives because LiveData
        // delivers its latest value to a new observer.
        viewLifecycleOwner.observe(viewModel.trainingModel, TrainingResponseHandler(this))
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.errorButton -> loadPreview()
            // The list sent on is whatever the adapter holds when tapped, together with the same
            // preview type.
            R.id.beginSessionButton -> view.navigate(R.id.action_trainingPreviewModule_to_trainingVideoFragment) {
                putParcelableArrayList("INTENT_EXTRA_TRAINING_LIST", trainingPreviewAdapter.items)
                putString("INTENT_EXTRA_TYPE", arguments?.getString("INTENT_EXTRA_TYPE"))

            }
        }
    }
}
