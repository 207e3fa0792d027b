/*
 * Shows a searchable, refreshable list of players from the shared GoalSettingViewModel and routes
 * on to the next goal-setting screen. onViewCreated wires the views and registers the team and
 * player-info observers, then starts the team fetch and the first player load. The team button
 * opens a CoachOptionsFragment of team names; a pick sets viewModel.playerId and reloads player
 * info. The go button reads the user id from its own tag and two boolean arguments to pick one of
 * three destinations.
 */
package com.cyrelin.app.ui.home.resource.goal.setting.idp

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Team
import app.goalsetting.GoalSettingViewModel
import app.idp.ui.AdapterSyncAction
import app.idp.ui.CoachResponseHandler
import idp.IdpPlayerAdapter
import app.idp.ui.IdpPlayerResponseHandler
import app.idp.ui.RecyclerSetupAction
import app.idp.ui.SearchTextWatcher
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_idp_player.*
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.coach.CoachOptionsFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.navigate
import app.util.observe
import app.util.toArrayList

class IdpPlayerFragment : BaseFragment(R.layout.fragment_idp_player) {

    private companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException, so
     * anything handed this fragment must not touch it earlier.
     */
    lateinit var idpPlayerAdapter: IdpPlayerAdapter
    /**
     * Resolved through Koin on first access, so the observers and click handlers all share one
     * GoalSettingViewModel instance.
     */
    val viewModel by lazy { getViewModel<GoalSettingViewModel>() }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val glideRequests = Glide.with(this)

        // The title comes from the caller; without this argument the layout's own title text
        // stays.
        val from = requireArguments().getString("INTENT_EXTRA_FROM")
        if (from != null) {
            pageTitleTextView.text = from
        }
        // The fragment is its own click listener, and onClick tells the buttons apart by view id.
        teamButton.setOnClickListener(this)
        searchEditText
            .addTextChangedListener(SearchTextWatcher(this))
        idpPlayerAdapter = IdpPlayerAdapter(this)

        progressLayout
            .setupRecyclerView(RecyclerSetupAction(this))
        progressLayout
            .setOnSwipeRefreshLayout(AdapterSyncAction(this))

        with(viewModel) {
            // Observing with viewLifecycleOwner detaches both handlers when the view is destroyed.
            viewLifecycleOwner.observe(
                viewModel.teamLiveData,
                IdpPlayerResponseHandler(this@IdpPlayerFragment)
            )
            viewLifecycleOwner.observe(
                viewModel.playerInfoLiveData,
                CoachResponseHandler(this@IdpPlayerFragment)
            )

            // Setting Loading synchronously before the fetch makes the handler show progress
            // first.
            teamLiveData.value = ApiResult.Loading()

            // Launched in viewModelScope, so the fetch is bound to the view model's lifetime, not
            // the view's.
            viewModelScope.launch { getTeams() }
        }

        // The first load is made with isSelectionMode false.
        viewModel.loadPlayerInfo(false)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.teamButton -> {
                // Non-team entries in the tag list fall back to an empty name
                val optionsList = v?.tag as? List<*>
                val options = optionsList?.map { (it as? Team)?.name.orEmpty() }?.toArrayList()
                // The preselected name is the team whose id equals viewModel.playerId, e.g. tag
                // [Team(3,"A"), Team(5,"B")] with playerId 5 gives options ["A","B"] and "B"
                // selected; no match yields an empty string.
                val selectedOption =
                    (optionsList?.find { (it as? Team)?.id == viewModel.playerId } as? Team)?.name.orEmpty()
                CoachOptionsFragment().apply {
                    // The search text is cleared, and the chosen name maps back to the first team
                    // with that name. An unmatched name sets playerId to null, and the reload
                    // keeps the adapter's current selection mode.
                    onSubmitListener = { option ->
                        this@IdpPlayerFragment.searchEditText.setText("")
                        viewModel.playerId =
                            (optionsList?.find { (it as? Team)?.name == option } as? Team)?.id
                        viewModel.loadPlayerInfo(isSelectionMode = idpPlayerAdapter.isSelectionMode())
                    }
                    arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                        putString(
                            "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                            selectedOption
                        )
                    }
                }.show(childFragmentManager, "Filter")
            }

            R.id.goButton -> {
                // getBoolean reads a missing key as false, so without both flags the fall review
                // destination is used.
                val isGalroRen = requireArguments().getBoolean("INTENT_EXTRA_IS_COLLEGE_PREP")
                val isPlan = requireArguments().getBoolean("INTENT_EXTRA_IS_PLAN")

                // isGalroRen is checked first, so it overrides isPlan when both are true.
                if (isGalroRen) {
                    navigate(R.id.action_idpPlayerFragment_to_collagePrepFragment) {
                        // The go button's tag is expected to hold the chosen user's Int id.
                        putInt("INTENT_EXTRA_USER_ID", v?.tag as Int)
                    }
                } else {
                    if (isPlan) {
                        navigate(R.id.action_idpPlayerFragment_to_nordeRelFragment) {
                            // The IDP parcelable is passed on unchanged from this fragment's own
                            // arguments.
                            putParcelable(
                                "INTENT_EXTRA_IDP",
                                requireArguments().getParcelable("INTENT_EXTRA_IDP")
                            )
                            putInt("INTENT_EXTRA_USER_ID", v?.tag as Int)
                        }
                    } else {
                        navigate(R.id.action_idpPlayerFragment_to_fallReviewFragment) {
                            putParcelable(
                                "INTENT_EXTRA_IDP",
                                requireArguments().getParcelable("INTENT_EXTRA_IDP")
                            )
                            putInt("INTENT_EXTRA_USER_ID", v?.tag as Int)
                        }
                    }
                }

            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
