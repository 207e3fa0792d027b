/*
 * Shows the review screen for one IDP handed in through the fragment arguments. onViewCreated
 * fills the header from that IDP, attaches a ReviewSectionAdapter built for the signed-in user and
 * asks the GoalSettingViewModel to load the review. Three handlers, each given this fragment, then
 * react to the review data, the save result and the plan update result.
 */
package com.cyrelin.app.ui.home.resource.goal.setting.idp.fallreview

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDP
import app.ui.fallreview.FallReviewMessageHandler
import app.ui.fallreview.FallReviewNotifyHandler
import app.ui.fallreview.FallReviewStateHandler
import app.ui.fallreview.ReviewSectionAdapter
import forgotpassword.ForgotPasswordClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.goalsetting.GoalSettingViewModel
import kotlinx.android.synthetic.main.fragment_fall_review.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.loadImage
import app.util.observe

class FallReviewFragment : BaseFragment(R.layout.fragment_fall_review) {

    companion object {
        const val INITIAL_STATE = 0
    }

    private lateinit var glideRequests: RequestManager

    private var idp: IDP? = null

    lateinit var section1HeaderReviewAdapter: ReviewSectionAdapter

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<GoalSettingViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)
        // Null when the argument is absent. The whole let block below is then skipped, so no
        // header is filled and nothing is loaded, though the observers are still registered.
        idp = requireArguments().getParcelable("INTENT_EXTRA_IDP")
        // The !! throws if the session has no user, so this screen needs a signed-in user.
        section1HeaderReviewAdapter = ReviewSectionAdapter(userSession.getUser()!!)

        section1RecyclerView.adapter = section1HeaderReviewAdapter
        submitButton.setOnClickListener(ForgotPasswordClickListener(7, this))

        idp?.let {
            glideRequests.loadImage(modeImageView, it.rImage)
            titleTextView.text = it.reportTitle
            categoriesTextView.text = it.reportTag

            // The user id falls back to -1 when INTENT_EXTRA_USER_ID is missing.
            viewModel.loadIdpReview(
                idpId = it.id,
                userId = requireArguments().getInt("INTENT_EXTRA_USER_ID", -1)
            )
        }

        viewLifecycleOwner.observe(viewModel.idpReviewLiveData, FallReviewStateHandler(this))
        viewLifecycleOwner.observe(viewModel.saveReviewResult, FallReviewMessageHandler(this))
        viewLifecycleOwner.observe(viewModel.planUpdateResult, FallReviewNotifyHandler(this))
    }



    override fun onDestroyView() {

        super.onDestroyView()
    }
}
