package alerts

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.NotificationModel
import com.cyrelin.app.ui.home.alerts.AlertsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Puts a loaded page of alerts in the list (the first page replaces it); an empty list shows [emptyMessage]. */
class LoadAlertsRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val result: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val emptyMessage: String?,
    private val fragment: AlertsFragment
) : Runnable {
    override fun run() {
        val model = (result as ApiResult.Success<*>).data as? NotificationModel
        adapter?.setLoading(false)
        if (fragment.alertsViewModel.page == 1) adapter?.clear()
        adapter?.setItems(model?.data.orEmpty())
        if ((adapter?.itemCount ?: 0) == 0) {
            layout.showState(R.drawable.ic_footy_logo, title = emptyMessage, message = "",
                buttonTextRes = R.string.button_try_again, listener = null)
        } else {
            layout.showContent(emptyList())
        }
    }
}
