package app.authentication.signup

import kotlin.jvm.internal.Ref
import app.network.ApiResult
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * [completeProfileCoroutine] is a suspend function on [SignUpViewModel] that takes the
 * [Ref.ObjectRef] of the form part and the hashmap of request fields
 * The result is set on [SignUpViewModel.userResult]
 *
 * On [ApiResult.Success] it stores the logged in state, the user and the token into the preferences
 */
suspend fun SignUpViewModel.completeProfileCoroutine(
    formData: Ref.ObjectRef<MultipartBody.Part?>,
    formRequest: HashMap<String, RequestBody?>
) {
    val completeProfileData = userResult
    val result = api.completeProfile(formData.element, formRequest)
    if (result is ApiResult.Success) {
        result.data?.apply {
            // subscription types 8 and 10 mark the user as paid
            if (user.roleId == 8 || user.roleId == 10)
                user.isPaymentComplete = 1
            preference.setLoggedIn(true)
            preference.saveUser(user)
            preference.saveToken(user.token)
        }
    }
    completeProfileData.value = result
}
