/*
 * Wraps a list of ZalneBex under data with a message; absent keys become an empty list and an
 * empty string.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalneBexModal(
    @Json(name = "data")
    val zalneBex: List<ZalneBex> = listOf(),
    @Json(name = "message")
    val message: String = ""
)
