package alerts

import com.cyrelin.app.ui.home.alerts.AlertsFragment

/** Pull-to-refresh of the alerts list: the first page again. */
class AlertsReloadAction(private val fragment: AlertsFragment) : () -> Unit {
    override fun invoke() = fragment.alertsViewModel.loadNotifications(isRefresh = true)
}
