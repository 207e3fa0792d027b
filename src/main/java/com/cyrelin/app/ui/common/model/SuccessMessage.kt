package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class SuccessMessage(
    @Json(name = "message") val message: String = "",
)
