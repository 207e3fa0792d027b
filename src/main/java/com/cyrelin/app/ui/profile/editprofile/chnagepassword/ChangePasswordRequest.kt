/*
 * Request body that carries only the new password, under the JSON key new_password.
 */
package com.cyrelin.app.ui.profile.editprofile.chnagepassword

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangePasswordRequest(
        @Json(name = "new_password")
        val newPassword: String
)
