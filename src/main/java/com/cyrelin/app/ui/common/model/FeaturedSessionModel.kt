package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedSessionModel(
    @Json(name = "data")
    var data: List<FeaturedSession>? = emptyList(),
    @Json(name = "message")
    var message: String? = ""
)
