package app.profile

import app.profile.ProfileViewModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun ProfileViewModel.editProfile(
    profileEdit: MultipartBody.Part?,map:HashMap<String,RequestBody>
) {
    editResult.value = apiService.editProfile(profileEdit,map)
}

/** The edit-profile request as a coroutine body: the optional new photo ([imagePart]) and the form [fields]. */
class EditProfileCoroutine(
    private val viewModel: ProfileViewModel,
    private val imagePart: java.util.concurrent.atomic.AtomicReference<MultipartBody.Part?>,
    private val fields: HashMap<String, RequestBody>
) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.editProfile(imagePart.get(), fields)
        viewModel.apiState.value = viewModel.editResult.value
    }
}
