/*
 * Record tying a school checklist id and a user school id to a value of any JSON type; every field
 * is nullable and defaults to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchoolFieldData(
    @Json(name = "school_checklist_id")
    val schoolChecklistId: Int? = null,
    @Json(name = "user_school_id")
    val userSchoolId: Int? = null,
    @Json(name = "value")
    val value: Any? = null
)
