/*
 * Uploads the profile image as a multipart part named image and posts the result to
 * uploadProfileResult.
 */
package app.profile

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

suspend fun ProfileViewModel.uploadProfileCoroutine(file: File?) {
    var profileImage: MultipartBody.Part? = null

    // A null file leaves the part null, and the upload call is still made.
    file?.let {
        profileImage = MultipartBody.Part.createFormData(
            name = "image",
            filename = it.name,
            body = it.asRequestBody()
        )
    }

    uploadProfileResult.postValue(apiService.uploadProfileImage(profileImage))
}
