/*
 * Searches users twenty per page, publishes the result to the user search state, and records
 * whether another page follows.
 */
package app.challenge.create

import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.ChallengeUserModel
import app.network.ApiResult

/**
 * Coroutine to search challenge user.
 */
internal suspend fun ChallengeViewModel.searchUser(searchTerm: String) {
    // An empty searchTerm goes into the request as null.
    _userSearchState.setValue(
        api.searchUser(ApiRequest(
            page = page, pagesize = 20, search = searchTerm.ifEmpty { null }
        )).also {
            if (it is ApiResult.Success && it.data != null) {
                isLoading = it.data.nextPage ?: 0 > 0
            }
        })
}
