/*
 * Holds a duration, an x-axis number and a nullable date, each with a default that is used when
 * its JSON key is absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainingHours(
    @Json(name = "duration")
    val duration: String = "",
    @Json(name = "xaxis")
    val xAxis: Int = 0,
    @Json(name = "date")
    val date: Int? = 0
)
