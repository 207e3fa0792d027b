/*
 * Maps a JSON object's data, message and meta fields to User, String and UserMeta, each defaulted.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserModel(
    @Json(name = "data") var user: User = User(),
    @Json(name = "message") var message: String = "",
    @Json(name = "meta") var userMeta: UserMeta = UserMeta()
)
