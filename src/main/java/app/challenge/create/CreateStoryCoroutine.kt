/*
 * Uploads a story through api.createStory and publishes the response to _cancelChallengeState.
 */
package app.challenge.create

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Coroutine to create story
 */
internal suspend fun ChallengeViewModel.createStory(
    startValue: MultipartBody.Part,
    endValue: MultipartBody.Part?,
    filterValues: HashMap<String, RequestBody>
) {
    // The call suspends until the API returns; endValue may be null here, but startValue may not.
    _cancelChallengeState.setValue(
        api.createStory(startValue, endValue, filterValues)
    )
}
