/*
 * Pairs a message with the sign-up details that the JSON carries under register_data.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpModel(
    @Json(name = "message") var message: String = "",
    @Json(name = "register_data") var signUpData: SignUpData = SignUpData(),
)
