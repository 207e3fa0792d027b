/*
 * Fetches one page of ten exercise hashtag entries for the topic and publishes the API result to
 * the exercise challenges state.
 */
package app.challenge.create

import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.ExerciseChallengeModel
import app.network.ApiResult

/**
 * Coroutine to get exercise hashtags
 */
internal suspend fun ChallengeViewModel.exerciseHashTags(hashTag: String) {
    _exerciseChallengesState.setValue(
        api.getExerciseHashTags(
            ApiRequest(
                page = page, pagesize = 10, topic = hashTag
            )
        ).also {
            if (it is ApiResult.Success && it.data != null) {
                // Only successful non-null data updates isLoading: it becomes true when nextPage
                // is positive, and a null nextPage counts as 0.
                isLoading = it.data.nextPage ?: 0 > 0
            }
        })
}
