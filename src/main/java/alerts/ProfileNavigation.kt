package alerts

import android.os.Bundle

/** The sender of an alert: their profile. */
class ProfileNavigation(
    private val adapter: AlertsAdapter,
    private val holder: AlertsAdapter.AlertViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        adapter.notifications.getOrNull(holder.bindingAdapterPosition)?.fromId?.let { bundle.putInt("INTENT_EXTRA_USER_ID", it) }
    }
}
