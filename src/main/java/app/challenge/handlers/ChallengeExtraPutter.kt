package app.challenge.handlers

import android.os.Bundle

class ChallengeExtraPutter(
    private val adapter: ChallengeAdapter2,
    private val holder: ChallengeAdapter2.ChallengeViewHolder,
) : (Bundle) -> Unit {
    override fun invoke(data: Bundle) {
        data.putParcelable(
            "INTENT_EXTRA_CHALLENGE",
            adapter.challenges[holder.c()],
        )
    }
}
