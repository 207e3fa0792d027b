/*
 * Lists teams for evaluation. On the first view creation it wires the search text watcher,
 * adapter, recycler setup and swipe refresh, then observes teamsLiveData and fetches teams. The
 * viewCreated flag from the reused-view base keeps that setup to one run, but the page title from
 * INTENT_EXTRA_FROM is applied again each time. A goButton click navigates to the detail screen.
 */
package com.cyrelin.app.ui.home.resource.coach.pelvera

import android.os.Bundle
import android.view.View
import app.ui.base.BaseReusedViewFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import app.evaluation.EvaluationViewModel
import app.util.DebugLog
import app.pelvera.TeamApiStateObserver
import app.pelvera.PelveRaAdapter
import app.pelvera.PelveRaReloadAction
import app.pelvera.PelveRaTextWatcher
import app.pelvera.TeamRecyclerSetup
import com.bumptech.glide.Glide
import app.util.navigate
import app.util.observe

class PelveRaFragment : BaseReusedViewFragment(R.layout.fragment_team_evaluations) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var adapter: PelveRaAdapter? = null
    /**
     * Throws if read before onViewCreated has created the adapter.
     */
    val pelveRaAdapter: PelveRaAdapter get() = adapter!!

    private val viewModelHolder = lazy(TeamViewModelInitializer(this))

    /**
     * Provides the team evaluation view model instance.
     */
    val viewModel: EvaluationViewModel
        get() = viewModelHolder.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        // A missing INTENT_EXTRA_FROM leaves the layout's own title in place.
        requireArguments().getString("INTENT_EXTRA_FROM")?.let {
            requireView().findViewById<MaterialTextView>(R.id.pageTitleTextView).text = it
        }
        if (!viewCreated) {
            requireView().findViewById<TextInputEditText>(R.id.searchEditText).addTextChangedListener(
                PelveRaTextWatcher(this)
            )
            DebugLog.log("PelveRaFragment ::: setupRecyclerView")
            // Created before TeamRecyclerSetup and the observer are attached.
            adapter = PelveRaAdapter(this)
            requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setupRecyclerView(TeamRecyclerSetup(this))
            requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setOnSwipeRefreshLayout(PelveRaReloadAction(this))

            DebugLog.log("PelveRaFragment ::: initObserver")
            // Observed with the fragment as owner, not viewLifecycleOwner, and only once.
            // fetchTeams comes after so that its result reaches this observer.
            observe(viewModel.teamsLiveData, TeamApiStateObserver(this))
            viewModel.fetchTeams()

        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.goButton -> {
                navigate(R.id.action_pelveRaFragment_to_pelveRaDetailFragment, TeamNavigationArgs(view!!))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
