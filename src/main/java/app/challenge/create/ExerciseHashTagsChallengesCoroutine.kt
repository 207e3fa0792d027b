/*
 * Fetches one page of ten challenges for the given exercise id and hashtag, then publishes the API
 * result to the challenges state.
 */
package app.challenge.create

import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.ChallengeModel
import app.network.ApiResult

/**
 * Coroutine to get challenge with exercise id and hashtag.
 */
internal suspend fun ChallengeViewModel.exerciseHashTagsChallenges(
    exerciseId: Int?,
    hashTag: String
) {
    _challengesState.setValue(
        api.getExerciseHashTagsChallenges(
            ApiRequest(
                page = page, pagesize = 10, recordId = exerciseId, topic = hashTag
            )
        ).also {
            if (it is ApiResult.Success && it.data != null) {
                // This runs before setValue and reads as (nextPage ?: 0) > 0, so nextPage 3 gives
                // true, while null or 0 gives false; failures leave isLoading unchanged.
                isLoading = it.data.nextPage ?: 0 > 0
            }
        })
}
