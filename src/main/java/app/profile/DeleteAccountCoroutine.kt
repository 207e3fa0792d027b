/*
 * Sends profile delete requests through the view model's API service and stores each result in a
 * view model field for observers. A successful account deletion that carries data also calls
 * onAccountDeleted.
 */
package app.profile

import app.network.ApiResult
import com.cyrelin.app.ui.common.model.ApiRequest

suspend fun deleteAccount(viewModel: ProfileViewModel) {
    val apiResult = viewModel.apiService.deleteAccount()

    // This runs before the result is published, so observers of deleteAccountResult react after
    // the deletion side effect.
    if (apiResult is ApiResult.Success && apiResult.data != null) {
        viewModel.onAccountDeleted()
    }

    viewModel.deleteAccountResult.value = apiResult
}

suspend fun deleteGalleryImage(
    viewModel: ProfileViewModel,
    galleryImageId: Int?,
    imageIndex: Int
) {
    val apiResult = viewModel.apiService.deleteGalleryImage(
        ApiRequest(
            challengeMatchId = galleryImageId
        )
    )

    // The index travels with the result so the receiver can tell which image the response
    // concerns.
    viewModel.galleryImageResult.value = apiResult to imageIndex
}

/** [deleteAccount] as a coroutine body (the delete-account dialog starts it; the second argument is unused). */
class DeleteAccountCoroutine(private val viewModel: ProfileViewModel, continuation: Any?) :
    suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = deleteAccount(viewModel)
}
