package app.authentication.signup

import com.cyrelin.app.ui.authentication.signup.SignUpRequest
import app.network.ApiResult

/**
 * [signUpCoroutine] is a suspend function on [SignUpViewModel] that sends a [SignUpRequest]
 * The result is set on [SignUpViewModel.signUpResult]
 *
 * This function saves Token, UserId, and plans into the preferences
 * if response is [ApiResult.Success]
 */
suspend fun SignUpViewModel.signUpCoroutine(
    fullName: String,
    email: String,
    username: String,
    password: String,
    clubCode: String?
) {
    val signUpResult = this.signUpResult
    val request = SignUpRequest(fullName, email, username, password, clubCode)
    val result = api.signUp(request)
    if (result is ApiResult.Success) {
        result.data?.apply {
            preference.saveToken(signUpData.token)
            preference.saveUserId(signUpData.id)
            preference.savePlans(signUpData.plans)
        }
    }
    signUpResult.value = result
}
