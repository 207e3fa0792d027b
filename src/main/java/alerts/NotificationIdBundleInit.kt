package alerts

import android.os.Bundle

/** A new video analysis of an alert: its details. */
class NotificationIdBundleInit(
    private val adapter: AlertsAdapter,
    private val holder: AlertsAdapter.AlertViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val notification = adapter.notifications.getOrNull(holder.bindingAdapterPosition) ?: return
        notification.data?.videoAnalysisId?.let { bundle.putInt("INTENT_EXTRA_ID", it) }
    }
}
