package com.cyrelin.app.ui.home.train.functional

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param type 类型 topic|section
 */
@JsonClass(generateAdapter = true)
data class FunctionalRequest(
    @Json(name = "type") var type: String = "topic"
)
