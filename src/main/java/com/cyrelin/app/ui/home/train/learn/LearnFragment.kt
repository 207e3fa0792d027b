/*
 * Lists the learning sections of one train mode and routes taps on them. On view creation it shows
 * the mode's name from the arguments, attaches the adapter to the recycler view, subscribes
 * LearnResponseHandler to the view model's learnState and only then starts the first load. A tap
 * either retries the load, opens InAppActivity with the user's plans, or navigates to the training
 * screen with the tapped Section.
 */
package com.cyrelin.app.ui.home.train.learn

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.Section
import com.cyrelin.app.ui.common.model.TrainMode
import com.cyrelin.app.ui.inapp.InAppActivity
import util.isProUser
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_learn.*
import app.learn.LearnAdapter
import app.learn.LearnResponseHandler
import app.learn.LearnViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.navigate
import app.util.observe

class LearnFragment : BaseFragment(R.layout.fragment_learn) {

    private val viewModel: LearnViewModel by viewModel()
    lateinit var learnAdapter: LearnAdapter
    private lateinit var glideRequests: RequestManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide.with(this) scopes image requests to this fragment's lifecycle, and the same
        // manager is handed to the adapter.
        glideRequests = Glide.with(this)
        arguments?.let {
            // From API 33 the typed getParcelable is used. Older releases read an untyped
            // Parcelable, and the safe cast turns a wrong type into null, which leaves the mode
            // name unset.
            val trainMode =
                if (Build.VERSION.SDK_INT >= 33)
                    it.getParcelable("INTENT_EXTRA_TRAIN_MODES", TrainMode::class.java)
                else it.getParcelable<Parcelable>("INTENT_EXTRA_TRAIN_MODES") as? TrainMode
            trainMode?.let {
                modeNameTextView.text = trainMode.name
            }
        }

        infoLayoutGroup.visibility = View.GONE
        progressLayout.setRecyclerView(learnRecyclerView)
        learnAdapter = LearnAdapter(glideRequests, this)
        learnRecyclerView.adapter = learnAdapter
        // Subscription comes before refresh() so the load's result has a receiver when it arrives.
        viewLifecycleOwner.observe(viewModel.learnState, LearnResponseHandler(this))
        viewModel.refresh()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.errorButton -> viewModel.refresh()
            R.id.listItemParent -> {
                if(isProUser(userSession.getUser())) {
                    Intent(requireContext(), InAppActivity::class.java).apply {
                        putParcelableArrayListExtra(
                            "INTENT_EXTRA_PLANS",
                            (userSession.getPlans() ?: mutableListOf<Plan>()).toCollection(ArrayList())
                        )
                        // The activity is started through the host activity, so the result for
                        // request code 3 goes to the activity's onActivityResult, not this
                        // fragment's.
                        requireActivity().startActivityForResult(
                            this,
                            3
                        )
                    }
                }else{
                    val section = view.tag  as? Section
                    // A section whose isUnlock equals 0 ignores the tap.
                    if(section?.isUnlock == 0){
                        return
                    }
                    navigate(R.id.action_learnFragment_to_learnTrainingFragment) {
                        putParcelable("INTENT_EXTRA_SECTION", section)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
