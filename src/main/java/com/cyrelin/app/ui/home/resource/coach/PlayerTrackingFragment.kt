package com.cyrelin.app.ui.home.resource.coach

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coach.CoachViewModel
import app.coach.DeleteEventContinuation
import app.coach.GraphChartUpdater
import app.coach.OptionsData
import app.coach.PlayersResponseHandler
import app.coach.RemoveTrackingResponseHandler
import app.coach.ScheduleTrackingResponseHandler
import app.coach.TeamTrackingResponseHandler
import app.coach.getTeams
import app.constants.AppConstants
import app.network.ApiResult
import app.ui.base.BaseFragment
import app.ui.base.BaseListAdapter
import app.util.formatDate
import app.util.inflate
import app.util.navigate
import app.util.observe
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Player
import com.cyrelin.app.ui.common.model.Schedule
import com.cyrelin.app.ui.common.model.Team
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlinx.coroutines.launch

/** The coach's player tracking: the team's schedule of games and practices, the team and its players. */
class PlayerTrackingFragment : BaseFragment(R.layout.fragment_player_tracking) {

    val viewModel: CoachViewModel by lazy(PlayerTrackingViewModelProvider(this))
    val coachViewModel: CoachViewModel get() = viewModel
    val trackingAdapter = TrackingAdapter(this)
    /** The line colours of the graph's players. */
    val colors = intArrayOf(Color.rgb(104, 241, 175), Color.rgb(164, 228, 251), Color.rgb(242, 247, 158), Color.rgb(255, 102, 0), Color.rgb(255, 102, 175))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.teamButton)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.addButton)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.playersButton)!!.setOnClickListener(this)
        // an event added in AddCoachEventDialog: the schedule is read again
        parentFragmentManager.setFragmentResultListener("INTENT_EXTRA_TEAM_ID", viewLifecycleOwner) { _, _ -> viewModel.loadTeamSchedules(true) }
        val layout = view.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)!!
        layout.setupRecyclerView {
            layoutManager = LinearLayoutManager(context)
            adapter = trackingAdapter
        }
        layout.setOnSwipeRefreshLayout { viewModel.loadTeamSchedules(true) }
        viewLifecycleOwner.observe(viewModel.teamResult, TeamTrackingResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.scheduleResult, ScheduleTrackingResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.playerResult, PlayersResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.updateEvent, RemoveTrackingResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.graphEvent) { result ->
            when (result) {
                is ApiResult.Success -> GraphChartUpdater(this)(result.data?.data.orEmpty().toMutableList())
                is ApiResult.ServerError -> view.findViewById<TextView>(R.id.performanceTextView)?.text = result.errorMessage
                is ApiResult.ApiError -> view.findViewById<TextView>(R.id.performanceTextView)?.text = result.apiErrorMessage
                is ApiResult.Idle -> view.findViewById<TextView>(R.id.performanceTextView)?.setText(R.string.no_internet_message)
                else -> Unit
            }
        }
        if (viewModel.teamResult.value == null) {
            viewModel.teamResult.value = ApiResult.Loading()
            viewModel.viewModelScope.launch { viewModel.getTeams() }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.teamButton -> {
                @Suppress("UNCHECKED_CAST")
                val teams = (v.tag as? List<Team?>)?.filterNotNull() ?: return
                AlertDialog.Builder(requireContext())
                    .setItems(teams.map { it.name }.toTypedArray()) { _, which ->
                        viewModel.teamId = teams[which].id
                        (v as TextView).text = getString(R.string.label_team_name_right, teams[which].name)
                        viewModel.loadTeamSchedules(false)
                        viewModel.loadPlayerInformation(teamId = viewModel.teamId)
                    }.show()
            }
            R.id.playersButton -> {
                // a player's graph: the player, the metric, the kind of event and the period
                @Suppress("UNCHECKED_CAST")
                val players = (v.tag as? List<Player?>)?.filterNotNull() ?: return
                pick(players.map { it.name.orEmpty() }) { p ->
                    viewModel.category = players[p].playerId?.toString()
                    viewModel.playerName = players[p].name
                    pick(AppConstants.reportMetrics) { m ->
                        viewModel.selectedTeam = OptionsData(AppConstants.reportMetrics[m])
                        pick(AppConstants.eventTypes.take(2)) { e ->
                            viewModel.sportName = AppConstants.eventTypes[e]
                            viewModel.matchType = viewModel.sportName
                            pick(AppConstants.dateRanges) { d ->
                                viewModel.dateRange = AppConstants.dateRanges[d]
                                viewModel.loadPlayerGraph()
                            }
                        }
                    }
                }
            }
            R.id.addButton -> viewModel.teamId?.let { teamId ->
                navigate(R.id.action_trackingFragment_to_addCoachEventDialog) { putInt("INTENT_EXTRA_TEAM_ID", teamId) }
            }
            R.id.deleteImageView -> {
                val position = v.tag as Int
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.msg_confirm_delete_event)
                    .setPositiveButton(R.string.button_yes) { _, _ ->
                        val schedule = trackingAdapter.addButtonItem(position)
                        viewModel.updateEvent.value = Pair(position, ApiResult.Loading())
                        viewModel.viewModelScope.launch(
                            block = DeleteEventContinuation(viewModel, position, schedule?.teamEventRepeatId, null)
                        )
                    }
                    .setNegativeButton(R.string.button_no, null).show()
            }
        }
    }

    private fun pick(items: List<String>, then: (Int) -> Unit) {
        AlertDialog.Builder(requireContext()).setItems(items.toTypedArray()) { _, which -> then(which) }.show()
    }

    /** Clears the schedule when the teams cannot be had. */
    fun resetFragment() {
        trackingAdapter.clear()
    }

    /** The team has no players to track. */
    fun showError() {
        view?.findViewById<TextView>(R.id.performanceTextView)?.setText(R.string.msg_no_players_to_track)
    }

    class TrackingAdapter(private val fragment: PlayerTrackingFragment) : BaseListAdapter<Schedule>() {

        fun addButtonItem(position: Int): Schedule? = getItem(position)

        override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == VIEW_TYPE_LOADING) super.onCreateViewHolder(parent, viewType)
            else object : RecyclerView.ViewHolder(inflate(parent as ViewGroup, R.layout.list_item_player_tracking)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val schedule = getItem(position) ?: return
            val view = holder.itemView
            view.findViewById<TextView>(R.id.titleTextView)!!.text = schedule.title ?: schedule.opponentOrTopic
            view.findViewById<TextView>(R.id.typeTextView)!!.text = schedule.type
            view.findViewById<TextView>(R.id.dateTextView)!!.text = schedule.repeatDate.formatDate()
            // a game opens its result form (then its players), a practice its players
            view.setOnClickListener {
                fragment.navigate(
                    if (schedule.type == "Game") R.id.action_trackingFragment_to_gameResultDialog
                    else R.id.action_trackingFragment_to_practiceFragment
                ) { putParcelable("INTENT_EXTRA_SCHEDULE", schedule) }
            }
            view.findViewById<View>(R.id.deleteImageView)!!.apply {
                tag = position
                setOnClickListener(fragment)
            }
        }
    }
}
