/*
 * Loads page 1, size 10, of the supporting list filtered by the search text into supporting.
 */
package app.profile

import com.cyrelin.app.ui.common.model.ApiRequest

suspend fun ProfileViewModel.loadSupporting(request: String) {
    supporting.value = apiService.fetchSupporting(
        ApiRequest(
            page = 1,
            pagesize = 10,
            search = request
        )
    )
}
