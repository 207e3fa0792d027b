/*
 * Loads an IDP plan for a season id and posts it to the view model's idpPlanLiveData. A null, zero
 * or negative userId falls back to the stored user id.
 */
package app.goalsetting

import com.cyrelin.app.ui.common.model.ApiRequest

class IdpPlanFetcher(
    private val viewModel: GoalSettingViewModel,
    private val userId: Int?, private val sessionId: Int?
) {

    private val planLiveData = viewModel.idpPlanLiveData

    suspend fun fetch() {

        val userInfo = userId.takeIf { (it ?: 0) > 0 } ?: viewModel.preference.getUserId()
        planLiveData.value = viewModel.api.getIdpPlan(
            userId = userInfo, ApiRequest(seasonId = sessionId)
        )
    }
}
