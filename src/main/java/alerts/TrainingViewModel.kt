package alerts

import android.os.Bundle

/** A private match of an alert still waiting for my result: its preview (exercise, video). */
class TrainingViewModel(
    private val adapter: AlertsAdapter,
    private val holder: AlertsAdapter.AlertViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val notification = adapter.notifications.getOrNull(holder.bindingAdapterPosition) ?: return
        notification.data?.challengeId?.let { bundle.putInt("INTENT_EXTRA_CHALLENGE_ID", it) }
        bundle.putString("INTENT_EXTRA_CHALLENGE_EXERCISE", notification.challengeExerciseData?.name)
        bundle.putString("INTENT_EXTRA_VIDEO_URL", notification.challengeExerciseData?.videoUrl)
        bundle.putBoolean("INTENT_EXTRA_IS_FROM_ALERT", true)
    }
}
