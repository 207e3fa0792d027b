/*
 * Works as a Bundle callback, storing the adapter's challenge at index holder.c() under a fixed
 * extra key when invoked.
 */
package app.challenge.handlers

import android.os.Bundle

class ChallengeExtraPutter(
    private val adapter: MyChallengeAdapter,
    private val holder: MyChallengeAdapter.ChallengeViewHolder,
) : (Bundle) -> Unit {
    override fun invoke(data: Bundle) {
        data.putParcelable(
            "INTENT_EXTRA_CHALLENGE",
            adapter.challenges[holder.c()],
        )
    }
}
