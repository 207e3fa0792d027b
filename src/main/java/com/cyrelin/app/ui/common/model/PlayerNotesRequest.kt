/*
 * A Moshi-serialised request body made of nine nullable properties, each mapped to a snake_case
 * JSON key. Every property defaults to null, so an empty constructor call is valid.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use PlayerNotesRequestJsonAdapter for this class instead of
 * reflection.
 */
@JsonClass(generateAdapter = true)
data class PlayerNotesRequest(
    @Json(name = "id")
    var id: Int? = null,
    @Json(name = "season_id")
    var seasonId: Int? = null,
    @Json(name = "page")
    var page: Int? = null,
    @Json(name = "pagesize")
    var pagesize: Int? = null,
    @Json(name = "module_type")
    var moduleType: String? = null,
    @Json(name = "type")
    var type: String? = null,
    @Json(name = "notes")
    var notes: String? = null,
    @Json(name = "mode")
    var mode: String? = null,
    @Json(name = "event_type")
    var eventType: String? = null
)
