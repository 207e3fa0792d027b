/*
 * Fetches one page of player programs through the view model's api, sets its hasMorePages flag
 * from the response, then publishes the result.
 */
package app.home.pro

import app.network.ApiResult
import com.cyrelin.app.ui.common.model.ApiRequest

class PlayerProgramLoader(private val viewModel: ProViewModel) {
    suspend fun load() = with(viewModel) {
        val result = api.getPlayerProgram(ApiRequest(page = viewModel.page, pagesize = 10, search = viewModel.searchText, sorting = viewModel.sortBy))
        if (result is ApiResult.Success) {
            val data = result.data
            // Paging state is only updated when the response carries a body
            if (data != null) {
                // A missing nextPage counts as 0, so hasMorePages becomes false, while a nextPage
                // of 3 makes it true.
                val nextPage = data.getResourceProgram?.nextPage ?: 0
                viewModel.hasMorePages = nextPage > 0
            }
        }
        // The result is published even when it is not a success.
        playerPrograms.value = result
    }
}
