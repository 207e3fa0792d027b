package app.home.pro

import app.network.ApiResult
import com.cyrelin.app.ui.common.model.ApiRequest

/** Loads the current page of tactical video analyses of the selected type. */
class VideoAnalysesLoader(private val viewModel: ProViewModel) {
    suspend operator fun invoke() = with(viewModel) {
        val result = api.getVideoAnalyses(ApiRequest(page = page, pagesize = 10, filterType = filterTeam))
        if (result is ApiResult.Success) {
            hasMorePages = (result.data?.nextPage ?: 0) > 0
        }
        videoAnalyses.value = result
    }
}
