/*
 * Carries the five nullable sign-up fields, each defaulting to null, under the JSON keys that its
 * @Json annotations give.
 */
package com.cyrelin.app.ui.authentication.signup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpRequest(

    @Json(name = "name")
    var name: String? = null,
    @Json(name = "email")
    var email: String? = null,
    @Json(name = "username")
    var userName: String? = null,
    @Json(name = "password")
    var password: String? = null,
    @Json(name = "club_code")
    var clubCode: String? = null
)
