package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// for genarate adapter for kotlin
@JsonClass(generateAdapter = true)
 data class BelroVexModel(
    @Json(name = "dashboard")
    var dashboard: List<Any>? = listOf(),
    @Json(name = "data")
    var data: List<BelroVex>? = listOf(),
    @Json(name = "message")
    var message: String? = ""
)
