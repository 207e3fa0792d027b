package com.cyrelin.app.ui.home.train.functional.training

import cf.Json
import cf.JsonClass

/**
 * @param type 类型 topic|section
 */
@JsonClass(generateAdapter = true)
data class ZalneBexRequest(
    @Json(name = "type") var type: String = "section",
    @Json(name = "info_id") var id: Int
)
