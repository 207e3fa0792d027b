package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class MelsaNixModel(
    @Json(name = "data") var data: List<MelsaNix>? = listOf(),
    @Json(name = "message") var message: String = ""
)
