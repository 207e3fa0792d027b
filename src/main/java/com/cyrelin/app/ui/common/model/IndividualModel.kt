/*
 * Holds a JSON object with dashboard, data and message keys; every property has a default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndividualModel(
    @Json(name = "dashboard")
    var individualDashboard: IndividualDashboard = IndividualDashboard(),
    @Json(name = "data")
    var data: List<Individual> = emptyList(),
    @Json(name = "message")
    var message: String = ""
)
