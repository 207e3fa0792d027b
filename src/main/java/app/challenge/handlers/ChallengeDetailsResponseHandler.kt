/*
 * Applies a challenge-details API result to its fragment. A non-null success payload with at least
 * one challenge yields its first challenge; any other result leaves the screen unchanged.
 */
package app.challenge.handlers

import app.network.ApiResult
import com.cyrelin.app.ui.common.model.ChallengeDetailsModel
import com.cyrelin.app.ui.home.challenge.ChallengeDetailsFragment

class ChallengeDetailsResponseHandler(
    private val fragment: ChallengeDetailsFragment,
) : (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        if (response is ApiResult.Success<*>) {
            (response.data as ChallengeDetailsModel?)?.data?.getOrNull(0)
                ?.let { challenge ->
                    fragment.selectedChallenge = challenge
                    // The challenge is stored on the fragment first, so VoteStateHandler later
                    // updates this same object after a vote.
                    fragment.bindChallenge(challenge)
                }
        }
    }
}
