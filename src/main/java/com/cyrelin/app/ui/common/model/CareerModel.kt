/*
 * Groups Career entries, a CareerDashboard and a message; the JSON keys sessions and dashboard
 * fill careers and careerDashboard.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CareerModel(
    @Json(name = "sessions") var careers: List<Career> = emptyList(),
    @Json(name = "dashboard") var careerDashboard: CareerDashboard = CareerDashboard(),
    @Json(name = "message") var message: String = ""
)
