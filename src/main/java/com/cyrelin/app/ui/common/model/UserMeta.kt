/*
 * Holds the is_db_update flag and token, each defaulting when missing.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMeta(
    @Json(name = "is_db_update") var isDbUpdate: Int = 0,
    @Json(name = "token") var token: String = ""
)
