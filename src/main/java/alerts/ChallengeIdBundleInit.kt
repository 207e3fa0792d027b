package alerts

import android.os.Bundle

/** A finished challenge of an alert: its details. */
class ChallengeIdBundleInit(
    private val adapter: AlertsAdapter,
    private val holder: AlertsAdapter.AlertViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val notification = adapter.notifications.getOrNull(holder.bindingAdapterPosition) ?: return
        notification.data?.challengeId?.let { bundle.putInt("INTENT_EXTRA_CHALLENGE_ID", it) }
    }
}
