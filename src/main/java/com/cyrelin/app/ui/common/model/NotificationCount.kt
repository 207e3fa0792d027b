package com.cyrelin.app.ui.common.model

import moshi.Json
import moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationCount(
    @Json(name = "count")
    var count: Int? = null
)
