/*
 * Shows the careers for a train mode passed in the arguments and routes taps on them.
 * onViewCreated fills the header from the TrainMode argument and sets up a CareerAdapter whose
 * item clicks come back through onClick. It then observes careerViewModel.careers with a
 * CareerResponseHandler and only afterwards calls loadCareers, so the handler is attached before
 * the first load. onClick dispatches on the tapped view's id: the error button reloads, and career
 * and tournament rows either open InAppActivity with the session's plans or navigate onward with
 * the tagged Career.
 */
package com.cyrelin.app.ui.home.train.career

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import career.CareerAdapter
import career.CareerResponseHandler
import career.CareerViewModel
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Career
import com.cyrelin.app.ui.common.model.TrainMode
import com.cyrelin.app.ui.inapp.InAppActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.util.loadImage
import app.util.navigate
import app.util.observe
import kotlinx.android.synthetic.main.fragment_career.*
import app.util.OnItemClickListener
import util.isProUser
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CareerFragment : BaseFragment(R.layout.fragment_career) {


    /**
     * Resolved through Koin on first access, which happens in onViewCreated.
     */
    private val careerViewModel by lazy { getViewModel<CareerViewModel>() }
    lateinit var careerAdapter: CareerAdapter
    private lateinit var glideRequests: RequestManager
    /**
     * Item clicks are forwarded to onClick, so row views go through the same id-based dispatch as
     * the error button.
     */
    private val itemClickListener = OnItemClickListener {
        onClick(it)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)

        // If the argument is missing, the header views keep their layout defaults.
        arguments?.getParcelable<TrainMode>("INTENT_EXTRA_TRAIN_MODES")?.let {
            glideRequests.loadImage(
                modeImageView,
                it.image,
                0,
                12
            )
            modeNameTextView.text = it.name
        }
        progressLayout.setRecyclerView(careerRecyclerView)
        careerAdapter = CareerAdapter(glideRequests, itemClickListener)

        careerRecyclerView.adapter = careerAdapter

        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // recreated view.
        viewLifecycleOwner.observe(careerViewModel.careers, CareerResponseHandler(this))
        careerViewModel.loadCareers()
    }


    override fun onClick(view: View?) {
        super.onClick(view)
        // Rows carry their Career in the view tag; views without one, such as errorButton, give
        // null here.
        val career: Career? = view?.tag as? Career
        when (view?.id) {
            R.id.errorButton -> {
                careerViewModel.loadCareers()
            }
            R.id.listItemParent -> {
                // When isProUser returns true, the session plans (an empty list if null) are
                // copied into an ArrayList and InAppActivity is started from the host activity, so
                // the result is delivered to the activity rather than this fragment.
                if (isProUser(userSession.getUser())) {
                    Intent(requireContext(), InAppActivity::class.java).apply {
                        putParcelableArrayListExtra(
                            "INTENT_EXTRA_PLANS",
                            (userSession.getPlans() ?: arrayListOf()).toCollection(ArrayList())
                        )
                        requireActivity().startActivityForResult(this, 3)
                    }
                } else {
                    // A career with isUnlock 0 does nothing; a null career still navigates and
                    // puts a null extra.
                    if (career != null && career.isUnlock == 0) {
                        return
                    }
                    navigate(R.id.action_careerFragment_to_careerTrainingModule) {
                        putParcelable("INTENT_EXTRA_CAREER", career)
                    }

                }

            }
            // Same branching as listItemParent; only the navigation destination differs.
            R.id.tournamentListItemParent -> {
                if (isProUser(userSession.getUser())) {
                    Intent(requireContext(), InAppActivity::class.java).apply {
                        putParcelableArrayListExtra(
                            "INTENT_EXTRA_PLANS",
                            (userSession.getPlans() ?: arrayListOf()).toCollection(ArrayList())
                        )
                        requireActivity().startActivityForResult(this, 3)
                    }
                } else {
                    if (career != null && career.isUnlock == 0) {
                        return
                    }
                    navigate(
                        R.id.action_careerFragment_to_tournamentFragment
                    ) {
                        putParcelable("INTENT_EXTRA_CAREER", career)
                    }
                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
