/*
 * Carries an optional sort string and user school id, both defaulting to null when absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckListSchoolData(
    @Json(name = "sort")
    val sort: String? = null,
    @Json(name = "user_school_id")
    val userSchoolId: Int? = null
)
