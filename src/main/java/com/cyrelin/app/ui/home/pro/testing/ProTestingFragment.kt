/*
 * Lists pro testing items and their sections in a RecyclerView and routes taps on them. After the
 * adapter is bound, the fragment observes viewModel.sectionResult with a ProTestingStateObserver
 * and calls refresh to load the data, and the error button calls refresh again. A tapped list item
 * either sends a free-trial user to InAppActivity with the stored plans or reads a pair of indexes
 * from the view's tag. In the second case it navigates to the preview screen with a
 * ProTestingPreviewArgs that fills the arguments bundle.
 */
package com.cyrelin.app.ui.home.pro.testing

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.ProTesting
import com.cyrelin.app.ui.inapp.InAppActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_pro_testing.*
import protesting.ProTestingAdapter
import f4.ProTestingStateObserver
import extensions.isFreeTrialUser
import app.util.navigate
import app.util.observe

class ProTestingFragment : BaseFragment(R.layout.fragment_pro_testing) {

    private val viewModel by lazy(ViewModelInitializer(this))
    /**
     * Public because ProTestingPreviewArgs reads items back from it. It is only set in
     * onViewCreated, so any read before that throws.
     */
    lateinit var proTestingAdapter: ProTestingAdapter
    private lateinit var glideRequests: RequestManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        progressLayout.setRecyclerView(individualRecyclerView)

        proTestingAdapter = ProTestingAdapter(glideRequests, this)

        individualRecyclerView.adapter = proTestingAdapter

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed even if the
        // fragment lives on.
        viewLifecycleOwner.observe(viewModel.sectionResult, ProTestingStateObserver(this))

        viewModel.refresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.errorButton -> viewModel.refresh()

            R.id.listItemParent -> {
                if (userSession.getUser().isFreeTrialUser()) {
                    // Started from the activity, so the result for request code 3 goes to the
                    // activity and not to this fragment.
                    requireActivity().startActivityForResult(
                        Intent(
                            requireContext(),
                            InAppActivity::class.java
                        ).apply {
                            // A null plan list becomes an empty ArrayList, the type
                            // putParcelableArrayListExtra takes.
                            val list = (userSession.getPlans() ?: listOf()).toCollection(arrayListOf<Plan>())
                            putParcelableArrayListExtra("INTENT_EXTRA_PLANS", list)
                        }, 3
                    )
                } else {
                    (v?.tag as? Pair<Int, Int>)?.let {
                        // The tag's first value selects the adapter item and its second selects
                        // the section inside it. A null item yields a null section, which the
                        // preview args cover by falling back to the item's own fields.
                        val proTestingSection =
                            proTestingAdapter.getItem(it.first)?.proTestingSections?.get(it.second)

                        navigate(
                            R.id.action_proTestingFragment_to_proTestingPreviewFragment,
                            ProTestingPreviewArgs(
                                proTestingSection,
                                this,
                                it.first,
                                it
                            )
                        )
                    }
                }
            }
        }

    }

}
