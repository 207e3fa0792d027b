package app.goalsetting

import app.network.ApiResult

class IdpSeasonFetcher(private val viewModel: GoalSettingViewModel) {

    private val seasonLiveData = viewModel.idpSeasonLiveData

    /**
     * Fetch IDP seasons from server and trigger further chain operations like idp data fetch etc.
     */

    suspend fun fetch() {

        val seasonResult = viewModel.api.getSeasons()

        if (seasonResult is ApiResult.Success) {
            // Load initial data after the IDP id is done.
            seasonResult.data?.data?.getOrNull(0)?.let {
                if (viewModel.idpId == null) {
                    viewModel.idpId = it.id
                }
                viewModel.loadIdpData(false)
            }
        }

        seasonLiveData.value = seasonResult
    }

}
