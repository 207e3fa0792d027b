/*
 * Requests the first five pro items for the given mode and stores the api result in proModels.
 */
package app.home.pro

import com.cyrelin.app.ui.common.model.ApiRequest

class ProDataLoader(private val viewModel: ProViewModel, private val filter: String) {
    suspend fun load() = with(viewModel) {
        proModels.value = api.getProData(ApiRequest(
            page = 1,
            pagesize = 5,
            mode = filter
        ))
    }
}
