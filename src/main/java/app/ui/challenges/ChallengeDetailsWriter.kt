/*
 * Fills a Bundle with the video URL, thumbnail, exercise and id of the challenge at the holder's
 * current adapter position. Each text field falls back to its alternate when it is empty, null or
 * the literal string "null", and it becomes an empty string if nothing resolves.
 */
package app.ui.challenges

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Challenge

class ChallengeDetailsWriter(
    private val adapter: MyNewChallengesAdapter,
    private val holder: MyNewChallengesAdapter.MyNewChallengeViewHolder
) : (Any?) -> Unit {

    override fun invoke(resource: Any?) {
        val bundle: Bundle = resource as Bundle
        val challenge: Challenge? = adapter.challenges[holder.adapterPosition]
        val resolvedVideoUrl = challenge?.run {
            // Example: a videoUrl of "null" with a null fallbackVideoUrl stores an empty string,
            // not the text "null".
            if (videoUrl.isNullOrEmpty() || videoUrl == "null") {
                fallbackVideoUrl ?: ""
            } else {
                videoUrl ?: ""
            }
        } ?: ""
        bundle?.putString("INTENT_EXTRA_VIDEO_URL", resolvedVideoUrl)

        val resolvedThumbUrl = adapter.challenges[holder.adapterPosition]?.run {
            if (thumbUrl.isNullOrEmpty() || thumbUrl == "null") {
                fallbackThumbUrl ?: ""
            } else {
                thumbUrl ?: ""
            }
        } ?: ""
        bundle?.putString("INTENT_EXTRA_THUMB", resolvedThumbUrl)

        val resolvedExercise = adapter.challenges[holder.adapterPosition]?.run {
            if (exercise.isNullOrEmpty() || exercise == "null") {
                exerciseTitle ?: ""
            } else {
                exercise ?: ""
            }
        } ?: ""
        bundle?.putString("INTENT_EXTRA_CHALLENGE_EXERCISE", resolvedExercise)

        challenge?.let { js ->
            bundle?.run {
                // A null id skips only this putInt via return@let, and the three strings written
                // above stay in the bundle.
                putInt("INTENT_EXTRA_CHALLENGE_ID", js.id?.toInt() ?: return@let)
            }
        }
    }
}
