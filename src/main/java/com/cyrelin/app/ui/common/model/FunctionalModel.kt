/*
 * Holds a response made of a dashboard, a list of Functional entries and a message; every key is
 * optional because each property has a default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FunctionalModel(
    @Json(name = "dashboard")
    val functionalDashboard: FunctionalDashboard = FunctionalDashboard(),
    @Json(name = "data")
    val functional: List<Functional> = listOf(),
    @Json(name = "message")
    val message: String = ""
)
