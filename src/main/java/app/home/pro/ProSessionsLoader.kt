/*
 * Fetches pro sessions for the given mode and stores the result in proSessions.
 */
package app.home.pro

import com.cyrelin.app.ui.common.model.ApiRequest

class ProSessionsLoader(private val viewModel: ProViewModel, private val filter: String) {
    suspend fun load() = with(viewModel) {
        proSessions.value = api.getProSessions(ApiRequest(mode = filter))
    }
}
