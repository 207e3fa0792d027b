/*
 * Holds one email string, defaulting to empty, under the JSON key "email".
 */
package com.cyrelin.app.ui.authentication.forgotpassword

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgotPasswordRequest(
    @Json(name = "email") var email: String = ""
)
