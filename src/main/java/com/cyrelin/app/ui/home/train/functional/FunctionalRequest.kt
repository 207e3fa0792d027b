package com.cyrelin.app.ui.home.train.functional

import cf.Json
import cf.JsonClass

/**
 * @param type 类型 topic|section
 */
@JsonClass(generateAdapter = true)
data class FunctionalRequest(
    @Json(name = "type") var type: String = "topic"
)
