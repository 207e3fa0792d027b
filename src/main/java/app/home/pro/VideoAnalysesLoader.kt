package app.home.pro

import app.network.ApiResult
import com.cyrelin.app.ui.common.model.ApiRequest

/** Loads the current page of tactical video analyses of the selected type. */
class VideoAnalysesLoader(private val viewModel: ProViewModel) {
    suspend operator fun invoke() = with(viewModel) {
        val result = api.getVideoAnalyses(ApiRequest(page = page, pagesize = 10, filterType = filterTeam,
            topic = selectedSessions.ids(), positions = selectedPrograms.ids(), age = selectedEvents.ids()))
        if (result is ApiResult.Success) {
            hasMorePages = (result.data?.nextPage ?: 0) > 0
        }
        videoAnalyses.value = result
    }
}

/** The ids a filter sheet marked, as the server takes them ("1,3"). */
fun android.util.SparseBooleanArray.ids(): String =
    (0 until size()).filter { valueAt(it) }.joinToString(",") { keyAt(it).toString() }
