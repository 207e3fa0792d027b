/*
 * Holds a rating response of Category items, message, status and totalCounts, each with a non-null
 * default of empty or zero.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RatingModel(
    @Json(name = "data")
    var data: List<Category> = emptyList(),
    @Json(name = "message")
    var message: String = "",
    @Json(name = "status")
    var status: Int = 0,
    @Json(name = "totalCounts")
    var totalCounts: Int = 0
)
