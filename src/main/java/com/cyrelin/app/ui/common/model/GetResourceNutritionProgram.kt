/*
 * Holds one page of PlayerProgram entries with paging counters; every field defaults to null, so a
 * missing JSON key leaves it null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetResourceNutritionProgram(
        @Json(name = "data") var data: List<PlayerProgram>? = null,
        @Json(name = "nextPage") var nextPage: Int? = null,
        @Json(name = "page") var page: Int? = null,
        @Json(name = "totalCounts") var totalCounts: Int? = null
)
