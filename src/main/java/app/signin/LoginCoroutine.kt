/*
 * Signs the user in and publishes the outcome to loginResult. It builds a request from the
 * credentials and the token task's result, then calls the login API. A success carrying a user is
 * first written to preference storage, so observers of loginResult find that data already saved.
 * Firebase installation, task and IO failures become a ServerError with a connectivity message
 * instead of propagating.
 */
package app.signin

import app.network.ApiResult

import com.cyrelin.app.ui.authentication.signin.SignInRequest
import com.cyrelin.app.ui.common.model.UserModel
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallationsException

import java.io.IOException

suspend fun SignInViewModel.loginCoroutine(email: String, password: String, tokenTask: Task<String>) {
    // Reading tokenTask.result throws RuntimeExecutionException when the task failed, which the
    // second catch handles; a null token is sent as an empty string.
    try {
        val signInRequest =
            SignInRequest(email, password, tokenTask.result ?: "", "android")

        val result = api.login(signInRequest)
        if (result is ApiResult.Success<*>) {
            (result.data as UserModel?)?.let { userModel ->
                if (userModel.user.roleId == 8 || userModel.user.roleId == 10) {
                    // Role ids 8 and 10 are marked paid and registered, so the
                    // registration-complete check below also passes for them.
                    userModel.user.isPaymentComplete = 1
                    userModel.user.isRegistrationComplete = 1
                }
                if (userModel.user.isRegistrationComplete == 1) {
                    preference.setRegistrationComplete(true)
                }
                preference.saveUser(userModel.user)
                preference.saveUserId(userModel.user.id)
                preference.saveToken(userModel.userMeta.token)
                preference.savePlans(userModel.user.plans)
            }
        }
        // Set for every API outcome, including errors and a success whose data is null.
        loginResult.value = result
    } catch (e: FirebaseInstallationsException) {
        e.printStackTrace()
        loginResult.value = (
            ApiResult.ServerError(
                "Make sure that mobile data or Wi-Fi is turn on, then try again",
            )
        )
    } catch (e: RuntimeExecutionException) {
        e.printStackTrace()
        loginResult.value = (
            ApiResult.ServerError(
                "Make sure that mobile data or Wi-Fi is turn on, then try again",
            )
        )
    } catch (e: IOException) {
        e.printStackTrace()
        loginResult.value = (
            ApiResult.ServerError(
                "Make sure that mobile data or Wi-Fi is turn on, then try again",
            )
        )
    }
}
