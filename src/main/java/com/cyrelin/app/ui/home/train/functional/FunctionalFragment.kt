/*
 * Shows one train mode's list of sections and routes taps on them. On view creation it sets the
 * mode title from the arguments and attaches the adapter and progress layout to the recycler view.
 * It then subscribes a response handler to the view model's state for the view's lifetime and asks
 * the view model to refresh; the error button repeats that refresh. A tap on a list row opens
 * either the in-app screen or, for an unlocked section, the training screen with that section in
 * its arguments.
 */
package com.cyrelin.app.ui.home.train.functional

import app.util.navigate
import app.util.observe
import util.isProUser
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.Section
import com.cyrelin.app.ui.common.model.TrainMode
import com.cyrelin.app.ui.inapp.InAppActivity
import app.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_functional.*
import functional.FunctionalAdapter
import functional.FunctionalResponseHandler
import functional.FunctionalViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FunctionalFragment : BaseFragment(R.layout.fragment_functional) {

    /**
     * Koin resolves the view model on first access, which happens in onViewCreated, and the lazy
     * delegate keeps that same instance afterwards.
     */
    private val viewModel by lazy { getViewModel<FunctionalViewModel>() }

    private lateinit var glideRequests: RequestManager
    lateinit var functionalAdapter: FunctionalAdapter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)

        // If the argument or the mode is missing, the title keeps the text it has in the layout.
        arguments?.getParcelable<TrainMode>("INTENT_EXTRA_TRAIN_MODES")?.also {
            modeNameTextView.text = it.name
        }

        progressLayout.setRecyclerView(functionalRecyclerView)

        functionalAdapter = FunctionalAdapter(glideRequests, this)
        functionalRecyclerView.apply {
            adapter = functionalAdapter
        }

        // Bound to viewLifecycleOwner, so updates stop reaching the handler once the view is
        // destroyed.
        viewLifecycleOwner.observe(viewModel.functionalState, FunctionalResponseHandler(this))

        viewModel.refresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.errorButton -> {
                viewModel.refresh()
            }

            // The pro-user check alone decides which screen opens; the row's tag is read only on
            // the other branch.
            R.id.listItemParent -> {
                if (isProUser(userSession.getUser())) {
                    val intent = Intent(requireContext(), InAppActivity::class.java)
                    // A null plan list from the session becomes an empty ArrayList, so the extra
                    // is always present.
                    intent.putParcelableArrayListExtra(
                        "INTENT_EXTRA_PLANS",
                        (userSession.getPlans() ?: ArrayList<Plan>()).toCollection(ArrayList())
                    )
                    // Started on the activity, so the result is delivered to the activity and not
                    // to this fragment.
                    requireActivity().startActivityForResult(intent, 3)
                } else {
                    // If the tag is not a Section, item is null, the lock check is skipped and
                    // navigation still runs with a null section extra.
                    val item = v?.tag as? Section
                    // a locked section does not open
                    item?.also {
                        if (it.isUnlock == 0) {
                            return
                        }
                    }
                    this.navigate(R.id.action_functionalFragment_to_zalneBexFragment) {
                        putParcelable("INTENT_EXTRA_SECTION", item)
                    }
                }
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
