package app.challenge.handlers

import android.os.Bundle

/** Opens a public challenge sent to me on the create screen, to accept or reject it. */
class ChallengeIdNavigation(
    private val adapter: MyChallengeAdapter,
    private val holder: MyChallengeAdapter.ChallengeViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val challenge = adapter.challenges.getOrNull(holder.bindingAdapterPosition) ?: return
        challenge.id?.let { bundle.putInt("INTENT_EXTRA_CHALLENGE_ID", it) }
    }
}
