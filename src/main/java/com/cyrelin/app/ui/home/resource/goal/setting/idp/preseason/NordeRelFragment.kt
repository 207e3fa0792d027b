/*
 * Shows the preseason plan screen for one IDP read from the arguments, using the same
 * GoalSettingViewModel type as the review screen. onViewCreated wires three section lists, two
 * NordeRelAdapters around a PlanSectionAdapter, each built for the signed-in user. It then fills
 * the header and requests the plan. ApiResponseHandler and ApiMessageHandler, both given this
 * fragment, receive the plan data and the save result.
 */
package com.cyrelin.app.ui.home.resource.goal.setting.idp.preseason

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDP
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.goalsetting.GoalSettingViewModel
import kotlinx.android.synthetic.main.fragment_preseason_plan.*
import app.norderel.ApiMessageHandler
import app.norderel.ApiResponseHandler
import app.norderel.PlanSectionAdapter
import app.norderel.NordeRelAdapter
import app.signin.ActionClickListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.loadImage
import app.util.observe

class NordeRelFragment : BaseFragment(R.layout.fragment_preseason_plan) {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Resolved through Koin on first access. LazyThreadSafetyMode.NONE skips locking, so it must
     * only be read from one thread; here that is the main thread that runs the lifecycle
     * callbacks.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<GoalSettingViewModel>() }

    private lateinit var glideRequests: RequestManager

    private var idp: IDP? = null

    lateinit var section1PlanAdapter: NordeRelAdapter

    lateinit var section2PlanAdapter: PlanSectionAdapter

    lateinit var section3PlanAdapter: NordeRelAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)
        // If the argument is missing this stays null, and the header and the plan request are
        // skipped.
        idp = requireArguments().getParcelable("INTENT_EXTRA_IDP")

        section1PlanAdapter = NordeRelAdapter(userSession.getUser()!!)
        section1RecyclerView.adapter = section1PlanAdapter

        section2PlanAdapter = PlanSectionAdapter(userSession.getUser()!!)
        section2RecyclerView.adapter = section2PlanAdapter

        section3PlanAdapter = NordeRelAdapter(userSession.getUser()!!)
        section3RecyclerView.adapter = section3PlanAdapter

        submitButton.setOnClickListener(ActionClickListener(7, this))

        idp?.let {
            glideRequests.loadImage(modeImageView, it.image)
            titleTextView.text = it.planTitle
            categoriesTextView.text = it.planTag

            // A missing INTENT_EXTRA_USER_ID is passed on as -1.
            viewModel.loadIdpPlan(
                idpId = it.id,
                userId = requireArguments().getInt("INTENT_EXTRA_USER_ID", -1)
            )
        }

        viewLifecycleOwner.observe(viewModel.idpPlanLiveData, ApiResponseHandler(this))

        viewLifecycleOwner.observe(viewModel.saveReviewResult, ApiMessageHandler(this))
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
