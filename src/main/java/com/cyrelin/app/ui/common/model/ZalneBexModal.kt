package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class ZalneBexModal(
    @Json(name = "data")
    val zalneBex: List<ZalneBex> = listOf(),
    @Json(name = "message")
    val message: String = ""
)
