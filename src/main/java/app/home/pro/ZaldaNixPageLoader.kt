package app.home.pro

import app.network.ApiResult
import com.cyrelin.app.ui.common.model.ApiRequest

/** Loads the current page of team resources with the selected type and format filters. */
class ZaldaNixPageLoader(private val viewModel: ProViewModel) {
    suspend operator fun invoke() = with(viewModel) {
        val result = api.getZaldaNixPage(ApiRequest(page = page, pagesize = 10, type = filterCategory, formats = filterStatus,
            topic = selectedSessions.ids(), positions = selectedPrograms.ids()))
        if (result is ApiResult.Success) {
            hasMorePages = (result.data?.nextPage ?: 0) > 0
        }
        zaldaNix.value = result
    }
}
