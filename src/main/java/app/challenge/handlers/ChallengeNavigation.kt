package app.challenge.handlers

import android.os.Bundle

/** Opens a challenge of my row on its details screen. */
class ChallengeNavigation(
    private val adapter: MyChallengeAdapter,
    private val holder: MyChallengeAdapter.ChallengeViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val challenge = adapter.challenges.getOrNull(holder.bindingAdapterPosition) ?: return
        bundle.putParcelable("INTENT_EXTRA_CHALLENGE", challenge)
        challenge.challengeId?.let { bundle.putInt("INTENT_EXTRA_CHALLENGE_ID", it) }
    }
}
