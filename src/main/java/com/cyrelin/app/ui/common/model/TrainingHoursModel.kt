/*
 * Holds a list of entries, a message, a status and two totals, and every field has a default that
 * applies when its JSON key is missing.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainingHoursModel(
    @Json(name = "data")
    val data: List<TrainingHours> = listOf(),
    @Json(name = "message")
    val message: String = "",
    @Json(name = "status")
    val status: Int = 0,
    @Json(name = "totalCounts")
    val totalCounts: Int = 0,
    @Json(name = "totalHours")
    val totalHours: Int = 0
)
