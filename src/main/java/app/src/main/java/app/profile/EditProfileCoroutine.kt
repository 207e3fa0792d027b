package app.profile

import com.cyrelin.app.ui.profile.ProfileViewModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun ProfileViewModel.editProfile(
    profileEdit: MultipartBody.Part?,map:HashMap<String,RequestBody>
) {
    editResult.value = apiService.editProfile(profileEdit,map)
}
