/*
 * Response body holding data, a list of SchoolFilter, together with message and status; each is
 * nullable and defaults to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchoolDivisionModel(
    @Json(name = "data")
    val data: List<SchoolFilter>? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "status")
    val status: Int? = null

)
