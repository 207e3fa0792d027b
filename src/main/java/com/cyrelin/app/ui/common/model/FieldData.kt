/*
 * Maps one JSON field entry, linking a school_checklist_id to a named, categorised value.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All five properties are nullable with null defaults, so objects lacking any key still parse.
 */
@JsonClass(generateAdapter = true)
data class FieldData(
    @Json(name = "school_checklist_id")
    var schoolChecklistId: Int? = null,
    @Json(name = "value")
    var value: String? = null,
    @Json(name = "category")
    var category: String? = null,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "id")
    var id: Int? = null
)
