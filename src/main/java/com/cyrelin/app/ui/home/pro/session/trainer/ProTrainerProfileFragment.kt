/*
 * Shows a trainer's session list. onViewCreated reads the trainer and access level from the
 * arguments, binds the adapter and lets ProTrainerStateObserver observe trainerSession. It then
 * asks the view model for that trainer's sessions at level "pro" or "train". onClick retries that
 * load, opens the tapped image full screen, or handles a session card. Free-trial users are sent
 * to InAppActivity with the plan list, and others go to the preview with the tapped session.
 */
package com.cyrelin.app.ui.home.pro.session.trainer

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.cyrelin.app.ui.common.model.Trainer
import com.cyrelin.app.ui.inapp.InAppActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_pro_trainer_profile.*
import app.home.pro.ProViewModel
import app.pro.trainerui.FeaturedSessionAdapter as ProTrainerSessionAdapter
import app.pro.trainerui.ProTrainerStateObserver
import app.util.navigate
import app.util.observe
import extensions.isFreeTrialUser
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProTrainerProfileFragment : BaseFragment(R.layout.fragment_pro_trainer_profile) {
    private var trainer: Trainer? = null
    private var isProAccessLevel = false

    private val viewModel by lazy {
        getViewModel<ProViewModel>()
    }

    lateinit var glideRequests: RequestManager
    lateinit var proTrainerSessionAdapter: ProTrainerSessionAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)
        trainer = requireArguments().getParcelable("INTENT_EXTRA_TRAINER")
        isProAccessLevel = requireArguments().getBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL")
        proTrainerSessionAdapter = ProTrainerSessionAdapter(glideRequests, this)
        sessionRecyclerView.adapter = proTrainerSessionAdapter
        // Makes this fragment the image's click handler so the modeImageView branch of onClick
        // runs.
        modeImageView.setOnClickListener(this)
        viewLifecycleOwner.observe(
            viewModel.trainerSession,
            ProTrainerStateObserver(this)
        )
        // trainer?.id is null when the trainer argument is missing, and it is passed on unchanged.
        viewModel.loadTrainerSession(
            trainer?.id,
            level = if (isProAccessLevel) "pro" else "train"
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id) {
            R.id.errorButton -> {
                // Uses the same level mapping as the first load, so both calls must change
                // together.
                viewModel.loadTrainerSession(
                    trainer?.id,
                    level = if (isProAccessLevel) "pro" else "train"
                )
            }
            R.id.modeImageView -> {
                navigate(R.id.action_proTrainerProfileFragment_to_fullScreenImageFragment) {
                    // The as? cast yields null instead of throwing when the tag is not a String.
                    putString("INTENT_EXTRA_IMAGE", view.tag as? String)
                }
            }
            R.id.sessionCardView -> {
                if (userSession.getUser().isFreeTrialUser()) {
                    // Started from the activity, so request code 3's result goes to the activity's
                    // onActivityResult and not to this fragment.
                    requireActivity().startActivityForResult(Intent(requireContext(), InAppActivity::class.java).apply {
                        putParcelableArrayListExtra(
                            "INTENT_EXTRA_PLANS",
                            (userSession.getPlans() ?: ArrayList()).toCollection(ArrayList())
                        )
                    }, 3)
                } else {
                    navigate(R.id.action_proTrainerProfileFragment_to_proTrainerPreviewFragment) {
                        // A tag that is not a FeaturedSession becomes null, and the preview then
                        // fills no fields.
                        putParcelable("INTENT_EXTRA_FEATURED_SESSIONS", view.tag as? FeaturedSession)
                        putBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL", isProAccessLevel)
                    }
                }
            }
        }
    }

    /**
     * Exposes the fragment's cached view lookup by id, returning null when no such view is cached
     * or found.
     */
    fun findCachedView(id: Int): View? = findCachedViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
