/*
 * Wraps a list of Notes with an optional message and a numeric status, all defaulting to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotesModel(
    @Json(name = "data")
    val `data`: List<Notes>? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "status")
    val status: Int? = null
)
