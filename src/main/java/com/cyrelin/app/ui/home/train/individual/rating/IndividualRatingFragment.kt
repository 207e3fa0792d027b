/*
 * Rating screen for one Training passed in the arguments. It shows the training's name, wires the
 * submit button to a ButtonClickListener, and observes rating and submit results from an
 * activity-scoped view model. When the view is destroyed, it detaches the submit observers
 * registered with this fragment and clears both LiveData values.
 */
package com.cyrelin.app.ui.home.train.individual.rating

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Training
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.constants.AppConstants
import app.constants.ButtonClickListener
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import rating.IndividualRatingViewModel
import rating.RatingObserver
import rating.RatingSubmitObserver
import app.util.observe
import com.bumptech.glide.Glide

class IndividualRatingFragment : BaseFragment(R.layout.fragment_individual_rating) {

    val viewModel: IndividualRatingViewModel by lazy {
        getSharedViewModel<IndividualRatingViewModel>()
    }

    var training: Training? = null

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.ratingSubmitLiveData.removeObservers(this)
        // LiveData hands its last value to each new observer, so clearing both values stops a
        // recreated view from reacting to an old rating or submit result.
        viewModel.ratingSubmitLiveData.value = null
        viewModel.ratingLiveData.value = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val glideRequests = Glide.with(this)

        // A missing argument leaves training null, and the header then shows no text.
        training = arguments?.getParcelable("INTENT_EXTRA_TRAINING")

        requireView().findViewById<MaterialTextView>(R.id.headerTextView).also {
            it.text = training?.name
        }

        requireView().findViewById<MaterialButton>(R.id.submitButton).also {
            it.setOnClickListener(ButtonClickListener(8, this))
        }

        // Both observers are registered with the fragment itself as the receiver, not
        // viewLifecycleOwner.
        this.observe(viewModel.ratingLiveData, RatingObserver(this))
        this.observe(viewModel.ratingSubmitLiveData, RatingSubmitObserver(this))

        AppConstants.sharedFlag

    }


    /**
     * Returns null when no view exists, that is, before onCreateView or after onDestroyView.
     */
    fun findChildViewById(id: Int): View? = view?.findViewById(id)

    companion object {
        const val defaultValue = 0
    }
}
