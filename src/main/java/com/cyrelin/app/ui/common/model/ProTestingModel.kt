/*
 * Top-level JSON shape holding a dashboard string, a list of ProTesting entries and a message, all
 * nullable and defaulting to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProTestingModel(
    @Json(name = "dashboard")
    var dashboard: String? = null,
    @Json(name = "data")
    var data: List<ProTesting>? = null,
    @Json(name = "message")
    var message: String? = null
)
