package com.cyrelin.app.ui.home.train.functional.training

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param type 类型 topic|section
 */
@JsonClass(generateAdapter = true)
data class ZalneBexRequest(
    @Json(name = "type") var type: String = "section",
    @Json(name = "info_id") var id: Int
)
