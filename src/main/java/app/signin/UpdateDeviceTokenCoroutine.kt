/*
 * Sends a possibly null device token and publishes the result to deviceTokenResult.
 */
package app.signin

import com.cyrelin.app.ui.common.model.ApiRequest

suspend fun SignInViewModel.updateDeviceTokenCoroutine(s: String?) {
    val deviceTokenRequest = ApiRequest(deviceToken = s)
    deviceTokenResult.value = api.updateDeviceToken(deviceTokenRequest)
}
