/*
 * Wraps a response whose "data" list holds Schedule entries, alongside a message and a status
 * code.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleModel(
    @Json(name = "data")
    val data: List<Schedule>? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "status")
    val status: Int? = null
)
