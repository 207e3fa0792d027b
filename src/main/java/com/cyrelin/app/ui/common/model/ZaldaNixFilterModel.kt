/*
 * Holds the filter lists a screen receives as JSON, plus a message. Type and formats share the
 * element type Type, and every property defaults to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZaldaNixFilterModel(
    @Json(name = "type")
    val type: List<Type>? = null,
    @Json(name = "formats")
    val formats: List<Type>? = null,
    @Json(name = "topics")
    val topics: List<Topic>? = null,
    @Json(name = "positions")
    val positions: List<Position>? = null,
    @Json(name = "message")
    val message: String? = null
)
