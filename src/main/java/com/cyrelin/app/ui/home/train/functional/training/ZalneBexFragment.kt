/*
 * Shows the trainings of the one section passed in the arguments. On view creation it attaches the
 * adapter and progress layout to the recycler view. It then subscribes a response handler to the
 * view model's live data for the view's lifetime and loads the section. The error button repeats
 * that load.
 */
package com.cyrelin.app.ui.home.train.functional.training

import app.util.observe
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Section
import app.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_functional_training.*
import app.zalnebex.ApiResponseHandler
import app.zalnebex.ZalneBexAdapter
import app.zalnebex.ZalneBexViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ZalneBexFragment : BaseFragment(R.layout.fragment_functional_training) {

    private val viewModel by lazy { getViewModel<ZalneBexViewModel>() }

    private lateinit var glideRequests: RequestManager
    lateinit var zalneBexAdapter: ZalneBexAdapter

    /**
     * Reads the section from the arguments again on every call; with no section nothing is
     * requested and the header keeps its layout text.
     */
    private fun loadSection() {
        arguments?.getParcelable<Section>("INTENT_EXTRA_SECTION").also {
            if (null != it) {
                viewModel.loadSection(it.id)
                headerTextView.text = it.name
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)

        progressLayout.setRecyclerView(trainRecyclerView)
        zalneBexAdapter = ZalneBexAdapter(glideRequests)

        trainRecyclerView.apply {
            adapter = zalneBexAdapter
        }

        // Bound to viewLifecycleOwner, so results stop reaching the handler once the view is
        // destroyed.
        viewLifecycleOwner.observe(viewModel.liveData, ApiResponseHandler(this))

        loadSection()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Repeating the load uses the same section id as the first attempt, because it comes
            // from the unchanged arguments.
            R.id.errorButton -> loadSection()
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
