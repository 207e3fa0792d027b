package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class Gallery(
    @Json(name = "id")
    val id: String? = "",
    @Json(name = "image")
    val image: String? = ""
)
