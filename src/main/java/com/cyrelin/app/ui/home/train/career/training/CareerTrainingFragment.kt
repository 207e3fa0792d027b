/*
 * Shows the training sections of the Career passed in the fragment arguments. onViewCreated builds
 * the Glide-backed adapter, attaches it to the RecyclerView and registers
 * CareerTrainingResponseHandler on trainingsLiveData. Only then does it start the first load. Each
 * load sets a Loading result and launches fetchCareerTrainings in the view model's coroutine
 * scope. The error button repeats the same load.
 */
package com.cyrelin.app.ui.home.train.career.training

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import app.career.training.CareerTrainingAdapter
import app.career.training.CareerTrainingResponseHandler
import app.career.training.CareerTrainingViewModel
import careertraining.fetchCareerTrainings
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Career
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_career_training.*
import kotlinx.coroutines.launch
import app.network.ApiResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.observe

class CareerTrainingFragment : BaseFragment(R.layout.fragment_career_training) {

    private val viewModel by viewModel<CareerTrainingViewModel>()

    lateinit var careerTrainingAdapter: CareerTrainingAdapter

    lateinit var glideRequests: RequestManager

    /**
     * Does nothing when there are no arguments or no Career under the key, so the list keeps
     * whatever state it already had.
     */
    private fun loadTrainingSections() {
        arguments?.let { bundle ->
            bundle.getParcelable<Career>("INTENT_EXTRA_CAREER")?.let { career ->
                viewModel.trainingsLiveData.value = ApiResult.Loading()
                // viewModelScope belongs to the view model, not the view, so the fetch is not
                // cancelled with this coroutine's caller.
                viewModel.viewModelScope.launch {
                    viewModel.fetchCareerTrainings(career.id)
                }

                headerTextView.text = career.name
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this@CareerTrainingFragment)
        progressLayout.setRecyclerView(trainRecyclerView)

        careerTrainingAdapter = CareerTrainingAdapter(glideRequests)
        trainRecyclerView.adapter = careerTrainingAdapter

        // The observer is registered before loadTrainingSections so that the Loading value and the
        // later result both reach the handler.
        viewLifecycleOwner.observe(viewModel.trainingsLiveData, CareerTrainingResponseHandler(this))
        loadTrainingSections()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // Retry path; it reruns the same argument lookup and fetch.
            R.id.errorButton -> loadTrainingSections()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
