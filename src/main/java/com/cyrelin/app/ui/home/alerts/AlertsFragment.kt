/*
 * Shows the user's notifications and lets them act on each one. onViewCreated builds the adapter,
 * hooks recycler setup, paging and pull-to-refresh into the progress layout, and subscribes
 * handler objects to view-model streams. Only after that does it request the first page. Taps
 * reach onClick, which routes them by the view's id and the Notification stored in that view's
 * tag.
 */
package com.cyrelin.app.ui.home.alerts

import alerts.AlertsAdapter
import alerts.AlertsApiResponseHandler
import alerts.AlertsLoadMoreAction
import alerts.AlertsRecyclerSetup
import alerts.AlertsReloadAction
import alerts.AlertsStateHandler
import alerts.AlertsStateHandlerAlt
import alerts.AlertsStateObserver
import alerts.AlertsViewModel
import alerts.ProgramsApiResponseHandler
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Notification
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.home.pro.ProViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.navigate
import app.util.observe

class AlertsFragment : BaseFragment(R.layout.fragment_alerts) {

    lateinit var adapter: AlertsAdapter
    val alertsAdapter get() = adapter
    val alertsViewModel by lazy { getViewModel<AlertsViewModel>() }

    lateinit var glideRequests: RequestManager

    val notificationsViewModel: ProViewModel by lazy { getViewModel<ProViewModel>() }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request manager must be set before the adapter is built, because the adapter takes
        // it as an argument.
        glideRequests = Glide.with(this)

        requireView().findViewById<AppCompatImageView>(R.id.searchImageView).isVisible = true


        // adapter is lateinit, so reading alertsAdapter before this line throws.
        adapter = AlertsAdapter(glideRequests, this, userSession.getUserId())

        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setupRecyclerView(AlertsRecyclerSetup(this))

        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setOnLoadMore(AlertsLoadMoreAction(this))

        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setOnSwipeRefreshLayout(AlertsReloadAction(this))

        // Each subscription is tied to viewLifecycleOwner rather than the fragment, so it follows
        // the view's lifetime.
        viewLifecycleOwner.observe(alertsViewModel.notifications, AlertsApiResponseHandler(this))

        viewLifecycleOwner.observe(alertsViewModel.supporterRequestState, AlertsStateHandler(this))
        viewLifecycleOwner.observe(alertsViewModel.challengeState, AlertsStateHandlerAlt(this))
        viewLifecycleOwner.observe(notificationsViewModel.programs, ProgramsApiResponseHandler(this))
        viewLifecycleOwner.observe(alertsViewModel.zaldaNixState, AlertsStateObserver(this))

        // Loading starts only after every observer is attached.
        alertsViewModel.loadNotifications()

    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.listItemParent -> {
                // If the tag is not a Notification, notification is null and neither type check
                // matches, so the tap does nothing.
                val notification = view.tag as? Notification
                if (notification?.type == "new_team_resource") {
                    notification.data?.teamResourceId?.let { alertsViewModel.getTeamResource(it.toInt()) }

                } else if (notification?.type == "new_coach_customized_program") {
                    // The chosen program id is kept on the progress layout's tag while the program
                    // list is requested.
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).tag =
                        notification.data?.programId
                    notificationsViewModel.getPrograms()

                }
            }
            R.id.confirmButton -> {
                val notification = view.tag as? Notification
                // The type is compared as an exact string, spelling included.
                if (notification?.type == "challange_create") {
                    navigate(R.id.action_menuAlerts_to_createChallengeFragment) {
                        // The challenge id is added only when present, but the from-alert flag is
                        // always set.
                        notification.data?.challengeId?.let { putInt("INTENT_EXTRA_CHALLENGE_ID", it.toInt()) }
                        putBoolean("INTENT_EXTRA_IS_FROM_ALERT", true)
                    }
                } else {
                    // Confirm passes 1 here, while remove passes 0 below. A null notification from
                    // a failed cast still reaches this call.
                    alertsViewModel.acceptRejectSupporterRequest(notification, 1)
                }
            }
            R.id.removeButton -> {
                val notification = view.tag as? Notification
                if (notification?.type == "challange_create") {

                    // Removing a challenge uses code 2 and does nothing when there is no challenge
                    // id.
                    notification.data?.challengeId?.let { alertsViewModel.acceptRejectChallenge(it.toInt(), 2) }
                } else {
                    alertsViewModel.acceptRejectSupporterRequest(notification, 0)
                }
            }
        }
    }

    /**
     * Only delegates to the base class and adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
