/*
 * Loads page 1, size 10, of supporters filtered by the search text into supporters.
 */
package app.profile

import com.cyrelin.app.ui.common.model.ApiRequest

suspend fun ProfileViewModel.loadSupporters(request: String) {
    supporters.value = apiService.fetchSupporters(
        ApiRequest(
            page = 1,
            pagesize = 10,
            search = request
        )
    )
}
