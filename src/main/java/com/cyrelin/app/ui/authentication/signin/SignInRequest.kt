/*
 * Holds email, password, device token and device id strings, each defaulting to empty, with their
 * JSON key names.
 */
package com.cyrelin.app.ui.authentication.signin

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInRequest(
    @Json(name = "email") var email: String = "",
    @Json(name = "password") var password: String = "",
    @Json(name = "device_token") var deviceToken: String = "",
    @Json(name = "device_id") var deviceId: String = ""
)
