/*
 * Wraps the new password in a ChangePasswordRequest, sends it and posts the result to
 * updatePasswordResult.
 */
package app.profile

import com.cyrelin.app.ui.profile.editprofile.chnagepassword.ChangePasswordRequest

suspend fun ProfileViewModel.updatePasswordCoroutine(password: String) =
    updatePasswordResult.postValue(apiService.updatePassword(ChangePasswordRequest(password)))
