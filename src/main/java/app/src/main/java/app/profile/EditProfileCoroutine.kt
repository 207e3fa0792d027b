package app.profile

import app.profile.ProfileViewModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun ProfileViewModel.editProfile(
    profileEdit: MultipartBody.Part?,map:HashMap<String,RequestBody>
) {
    editResult.value = apiService.editProfile(profileEdit,map)
}
