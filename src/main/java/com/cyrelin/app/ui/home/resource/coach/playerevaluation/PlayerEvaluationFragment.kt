/*
 * Lists players for evaluation, filtered by a team picker and a search field, and opens a player's
 * evaluation on tap. BaseReusedViewFragment's viewCreated flag limits listener, adapter, refresh
 * and observer setup, and the first team and player fetches, to the first onViewCreated, while the
 * page title is set again each time. Team and player data reach the screen through handlers
 * observing the view model. Choosing a team clears the search, relabels the button, stores the
 * team id in the view model and fetches players again.
 */
package com.cyrelin.app.ui.home.resource.coach.playerevaluation

import android.os.Bundle
import android.view.View
import app.ui.base.BaseReusedViewFragment
import app.coach.CoachOptionsFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CoachPlayer
import com.cyrelin.app.ui.common.model.Team
import app.evaluation.EvaluationViewModel
import app.evaluation.teamId
import evaluation.PlayerEvaluationAdapter
import app.evaluation.PlayerInfoStateHandler
import app.evaluation.RecyclerSetupAction
import app.evaluation.SaveAdapterAction
import app.evaluation.SearchTextWatcher
import app.evaluation.TeamStateHandler
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_player_evaluations.*
import app.util.OnItemClickListener
import app.util.DebugLog
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.navigate
import app.util.observe
import app.util.toArrayList

class PlayerEvaluationFragment : BaseReusedViewFragment(R.layout.fragment_player_evaluations) {

    /**
     * Created only inside the first-view setup block, so onClick's team handler needs that block
     * to have run first.
     */
    lateinit var playerEvaluationAdapter: PlayerEvaluationAdapter
    val viewModel by lazy { getViewModel<EvaluationViewModel>() }
    private val clickListener = object : OnItemClickListener() {
        override fun onItemClick(view: View) {
            this@PlayerEvaluationFragment.onClick(view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)

        // The title comes from the "INTENT_EXTRA_FROM" argument and is left unchanged when it is
        // absent.
        requireArguments().getString("INTENT_EXTRA_FROM")?.let {
            pageTitleTextView.text = it
        }

        if (!viewCreated) {
            DebugLog.log("PlayerEvaluationFragment ::: setListener")
            //set listener
            teamButton.setOnClickListener(clickListener)
            searchEditText.addTextChangedListener(SearchTextWatcher(this@PlayerEvaluationFragment))

            DebugLog.log("PlayerEvaluationFragment ::: setupRecyclerView")
            //setup recyclerview
            playerEvaluationAdapter = PlayerEvaluationAdapter(this@PlayerEvaluationFragment)
            progressLayout.setupRecyclerView(RecyclerSetupAction(this@PlayerEvaluationFragment))
            progressLayout.setOnSwipeRefreshLayout(SaveAdapterAction(this@PlayerEvaluationFragment))

            DebugLog.log("PlayerEvaluationFragment ::: initObserver")
            // These observers are attached with the fragment as owner rather than
            // viewLifecycleOwner, and only once because of the viewCreated check.
            observe(viewModel.teamsLiveData, TeamStateHandler(this@PlayerEvaluationFragment))
            observe(viewModel.playerInfoLiveData, PlayerInfoStateHandler(this@PlayerEvaluationFragment))

            //fetch teams
            viewModel.fetchTeams()

            //fetch player with selected team
            viewModel.fetchPlayerInformation(false)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            // The tag must hold a CoachPlayer; the hard cast throws otherwise. It is passed under
            // the key that PlayerEvaluationDetailFragment reads its player from.
            R.id.goButton -> {
                navigate(R.id.action_playerEvaluationFragment_to_playerEvaluationReviewFragment) {
                    putParcelable("INTENT_EXTRA_PLAYER_EVALUATION", v?.tag as CoachPlayer)
                }
            }
            R.id.teamButton -> {
                // A missing tag leaves teams null, which gives the picker an empty option list and
                // no selected team.
                val teams = v?.tag as? List<*>
                val filterSheet = CoachOptionsFragment()
                // The picked team's teamId is stored in viewModel.playerId, or null if no name
                // matches, before players are fetched again with the adapter's shouldRefresh
                // result.
                filterSheet.onSubmitListener = { result ->
                    searchEditText.setText("")
                    teamButton.text = getString(R.string.label_team_name_right, result)
                    viewModel.playerId =
                        (teams?.find { (it as? Team)?.name == result } as? Team)?.teamId
                    viewModel.fetchPlayerInformation(playerEvaluationAdapter.shouldRefresh())
                }
                filterSheet.arguments = Bundle().apply {
                    putStringArrayList(
                        "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS",
                        (teams?.map { (it as? Team)?.name ?: "" } ?: arrayListOf()).toArrayList()
                    )

                    // The preselected option is the name of the team whose teamId equals
                    // viewModel.playerId, or an empty string when none matches.
                    putString(
                        "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                        (teams?.find { (it as? Team)?.teamId == viewModel.playerId } as? Team)?.name.orEmpty()
                    )
                }
                filterSheet.show(childFragmentManager, "Filter")
            }
        }
    }
}
