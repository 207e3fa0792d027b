/*
 * Shows a list of individual training sections. The fragment observes the view model's
 * individualLiveData through an IndividualResponseHandler bound to itself, and requests the list
 * both in onViewCreated and from the error button. Clicks reach onClick, which either opens
 * InAppActivity with the stored plans or navigates to the training preview with the clicked
 * Section's name and id.
 */
package com.cyrelin.app.ui.home.train.individual

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.Section
import com.cyrelin.app.ui.common.model.TrainMode
import com.cyrelin.app.ui.inapp.InAppActivity
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import util.isProUser
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.individual.IndividualAdapter
import app.individual.IndividualResponseHandler
import app.individual.IndividualViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.navigate
import app.util.observe

class IndividualFragment : BaseFragment(R.layout.fragment_individual) {

    /**
     * Koin resolves this on first access, which happens in onViewCreated when the observer is
     * registered.
     */
    private val viewModel: IndividualViewModel by lazy { getViewModel<IndividualViewModel>() }
    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var individualAdapter: IndividualAdapter
    private lateinit var glideRequests: RequestManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)

        // The mode name is shown only when a TrainMode argument is present; otherwise the layout's
        // own text stays.
        arguments?.getParcelable<TrainMode>("INTENT_EXTRA_TRAIN_MODES")?.let {
            requireView().findViewById<MaterialTextView>(R.id.modeNameTextView).text =
                it.name
        }

        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setRecyclerView(requireView().findViewById(R.id.individualRecyclerView))

        individualAdapter = IndividualAdapter(glideRequests, this)
        requireView().findViewById<RecyclerView>(R.id.individualRecyclerView).also {
            it.adapter = individualAdapter
        }

        // Registered against viewLifecycleOwner rather than the fragment, and each new view gets a
        // new owner.
        viewLifecycleOwner.observe(
            viewModel.individualLiveData,
            IndividualResponseHandler(this@IndividualFragment)
        )

        // Runs on every view creation, so coming back from the back stack fetches the list again.
        viewModel.fetchIndividual()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.errorButton -> {
                viewModel.fetchIndividual()
            }
            R.id.listItemParent -> {
                // When isProUser returns true the in-app screen opens; otherwise the clicked
                // item's Section is previewed.
                if (isProUser(userSession.getUser())) {
                    val subscriptionIntent =
                        Intent(requireContext(), InAppActivity::class.java).apply {
                            // A null plan list becomes empty. The items are copied into an
                            // ArrayList because putParcelableArrayListExtra accepts only that
                            // type.
                            val list = userSession.getPlans() ?: arrayListOf()
                            val duplicateList = ArrayList<Plan>()
                            list.toCollection(duplicateList)
                            putParcelableArrayListExtra(
                                "INTENT_EXTRA_PLANS",
                                duplicateList
                            )
                        }

                    // Started from the activity, so the result for request code 3 goes to the
                    // activity's onActivityResult, not to this fragment.
                    requireActivity().startActivityForResult(subscriptionIntent, 3)
                } else {
                    // If the tag is not a Section, the preview gets a null name and id 0.
                    val section = v?.tag as? Section

                    navigate(R.id.action_individualFragment_to_trainingPreviewModule) {
                        putString("INTENT_EXTRA_NAME", section?.name)
                        putInt(
                            "INTENT_EXTRA_ID",
                            section
                                ?.id ?: 0
                        )
                        putString("INTENT_EXTRA_TYPE", "INDIVIDUAL_TRAINING_PREVIEW_TYPE")
                    }
                }
            }
        }
    }
}
