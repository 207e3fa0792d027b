package alerts

import com.cyrelin.app.ui.home.alerts.AlertsFragment

/** Load-more of the alerts list: the next page. */
class AlertsLoadMoreAction(private val fragment: AlertsFragment) : () -> Unit {
    override fun invoke() {
        fragment.adapter.setLoading(true)
        fragment.alertsViewModel.loadNotifications(isRefresh = false, isLoadMore = true)
    }
}
