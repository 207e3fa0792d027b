/*
 * Shows IDP seasons in a list and lets the user filter the goal data by season. onViewCreated
 * builds the season adapter from a Glide request manager and the session user, registers handlers
 * for the season list and the IDP data, then starts the season fetch. Tapping the filter label
 * opens a CoachOptionsFragment of season names, and a pick relabels the filter, sets
 * viewModel.idpId and calls loadIdpData(true).
 */
package com.cyrelin.app.ui.home.resource.goal.setting.idp

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPSeason
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.goalsetting.GoalSettingViewModel
import app.idp.ui.IdpResponseHandler
import idp.IdpSeasonAdapter
import app.idp.ui.IdpStateHandler
import kotlinx.android.synthetic.main.fragment_individual_goal_setting.*
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.coach.CoachOptionsFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe
import app.util.toArrayList

class IndividualGoalSettingFragment : BaseFragment(R.layout.fragment_individual_goal_setting) {

    /**
     * Glide.with(this) ties image loads in the adapter to this fragment's lifecycle.
     */
    private lateinit var glideRequests: RequestManager
    lateinit var idpSeasonAdapter: IdpSeasonAdapter
    /**
     * Resolved lazily through Koin and shared by the observers and the filter dialog callback.
     */
    val viewModel by lazy { getViewModel<GoalSettingViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        filterTextView.setOnClickListener(this)
        val user = userSession.getUser()

        // The adapter receives the session user along with the request manager.
        idpSeasonAdapter = IdpSeasonAdapter(glideRequests, user)

        goalRecyclerView.adapter = idpSeasonAdapter

        with(viewModel) {
            // Both handlers are bound to viewLifecycleOwner, so they stop receiving results once
            // the view is destroyed.
            viewLifecycleOwner.observe(
                viewModel.idpSeasonLiveData,
                IdpResponseHandler(this@IndividualGoalSettingFragment)
            )

            viewLifecycleOwner.observe(
                viewModel.idpDataLiveData,
                IdpStateHandler(this@IndividualGoalSettingFragment)
            )

            // Loading is set before fetchIdpSeasons so the season handler shows progress first.
            idpSeasonLiveData.value = ApiResult.Loading()

            // Runs in viewModelScope, so the fetch outlives a destroyed view until the view model
            // is cleared.
            viewModelScope.launch { fetchIdpSeasons() }
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {

            R.id.filterTextView -> {
                // The season list is read from the filter view's tag; entries that are not
                // IDPSeason become empty names.
                val fetchTeamsSchoolResponse = v?.tag as? List<*>
                val options = fetchTeamsSchoolResponse?.map { (it as? IDPSeason)?.name.orEmpty() }?.toArrayList()
                // The filter label ends with a ">" marker that is not part of the option
                val selectedOption =
                    filterTextView.text.toString().replace(
                        ">",
                        ""
                    ).trim()
                CoachOptionsFragment().apply {
                    // The label is rebuilt from R.string.label_team_name_right with the chosen
                    // name. idpId is set from the first season with that name, or null if none
                    // matches, before reloading with true.
                    onSubmitListener = { option ->
                        this@IndividualGoalSettingFragment.filterTextView.text =
                            this@IndividualGoalSettingFragment.getString(R.string.label_team_name_right, option)
                        viewModel.idpId =
                            (fetchTeamsSchoolResponse?.find { (it as? IDPSeason)?.name == option } as? IDPSeason)?.id
                        viewModel.loadIdpData(true)
                    }
                    // The current label text, e.g. "Spring >" giving "Spring", is passed as the
                    // preselected option.
                    arguments = Bundle().apply {
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                        putString(
                            "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                            selectedOption
                        )
                    }
                }.show(childFragmentManager, "Filter")
            }


        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
