/*
 * Submits a match through api.createChallenge and publishes the response to _createChallengeState.
 */
package app.challenge.create

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Coroutine to submit match
 */
internal suspend fun ChallengeViewModel.submitMatch(
    startValue: MultipartBody.Part?,
    endValue: MultipartBody.Part?,
    filterValues: HashMap<String, RequestBody>
) {
    // Unlike createStory, startValue may also be null here.
    _createChallengeState.setValue(
        api.createChallenge(startValue, endValue, filterValues)
    )
}
