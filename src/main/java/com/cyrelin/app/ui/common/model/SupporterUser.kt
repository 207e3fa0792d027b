/*
 * Holds one user record decoded from JSON; every field is nullable and has a default, so absent
 * keys fall back to "" or 0.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * isSupport is the only var, so it can be changed after decoding.
 */
@JsonClass(generateAdapter = true)
data class SupporterUser(
    @Json(name = "age")
    val age: Int? = 0,
    @Json(name = "email")
    val email: String? = "",
    @Json(name = "gender")
    val gender: String? = "",
    @Json(name = "id")
    val id: Int? = 0,
    @Json(name = "image")
    val image: String? = "",
    @Json(name = "isRequested")
    val isRequested: Int? = 0,
    @Json(name = "isSupport")
    var isSupport: Int? = 0,
    @Json(name = "name")
    val name: String? = "",
    @Json(name = "status")
    val status: Int? = 0,
    @Json(name = "username")
    val username: String? = ""
)
