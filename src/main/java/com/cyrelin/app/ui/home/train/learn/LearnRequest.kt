/*
 * Moshi request body with keys type and info_id, defaulting type to skills.
 */
package com.cyrelin.app.ui.home.train.learn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnRequest(
    @Json(name = "type")
    var type: String = "skills",
    @Json(name = "info_id")
    var infoId: String = ""
)
