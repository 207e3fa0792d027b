package app.challenge.handlers

import android.os.Bundle

/** Opens a private match of my row on its preview: the exercise's name and video. */
class ChallengeDetailsNavigation(
    private val adapter: MyChallengeAdapter,
    private val holder: MyChallengeAdapter.ChallengeViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val challenge = adapter.challenges.getOrNull(holder.bindingAdapterPosition) ?: return
        bundle.putString("INTENT_EXTRA_CHALLENGE_EXERCISE", challenge.challengeExerciseName)
        bundle.putString("INTENT_EXTRA_VIDEO_URL", challenge.challengeExerciseVideoUrl)
        challenge.id?.let { bundle.putInt("INTENT_EXTRA_CHALLENGE_ID", it) }
    }
}
