package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class ZalneBex(
    @Json(name = "sections")
    val sections: List<Section> = listOf(),
    @Json(name = "session_no")
    val sessionNo: Int = 0
)
