/*
 * Loads an IDP review for a season id and posts it to the view model's idpReviewLiveData. A null,
 * zero or negative userId falls back to the stored user id.
 */
package app.goalsetting

import com.cyrelin.app.ui.common.model.ApiRequest

class IdpReviewFetcher(
    private val viewModel: GoalSettingViewModel,
    private val userId: Int?, private val sessionId: Int?
) {

    private val reviewLiveData = viewModel.idpReviewLiveData

    suspend fun fetch() {

        val userInfo = userId.takeIf { (it ?: 0) > 0 } ?: viewModel.preference.getUserId()
        reviewLiveData.value = viewModel.api.getIdpReview(
            userId = userInfo, ApiRequest(seasonId = sessionId)
        )
    }
}
