/*
 * Deletes a challenge through the API and publishes the response paired with challengeId.
 */
package app.challenge.create

import com.cyrelin.app.ui.common.model.ApiRequest

/**
 * Coroutine for deleting challenge.
 */
internal suspend fun ChallengeViewModel.deleteChallenge(challengeId: Int, bestMoveId: Int?) {
    // The request sends bestMoveId; challengeId only labels the result for observers.
    _pairedSuccessState.setValue(
        Pair(challengeId, api.deleteChallenge(ApiRequest(challengeId = bestMoveId)))
    )
}
