package alerts

import android.os.Bundle

/** A challenge an alert names (voting has begun, or it is finished): its details. */
class ChallengeIdOnlyBundleInit(
    private val adapter: AlertsAdapter,
    private val holder: AlertsAdapter.AlertViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val notification = adapter.notifications.getOrNull(holder.bindingAdapterPosition) ?: return
        notification.data?.challengeId?.let { bundle.putInt("INTENT_EXTRA_CHALLENGE_ID", it) }
        bundle.putBoolean("INTENT_EXTRA_IS_FROM_ALERT", true)
    }
}
