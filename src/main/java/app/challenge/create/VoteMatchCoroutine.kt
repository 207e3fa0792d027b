/*
 * Sends a match vote and publishes the response tagged with challengeId and userId.
 */
package app.challenge.create

import com.cyrelin.app.ui.common.model.ApiRequest

/**
 * Coroutine for vote match.
 */
internal suspend fun ChallengeViewModel.voteMatch(challengeId: Int, userId: Int, matchId: Int?) {
    // The Triple holds challengeId, then userId, then the API response; matchId may be null.
    _matchScoresState.setValue(
        Triple(
            challengeId, userId, api.voteMatch(ApiRequest(userId = userId, challengeMatchId = matchId))
        )
    )
}
