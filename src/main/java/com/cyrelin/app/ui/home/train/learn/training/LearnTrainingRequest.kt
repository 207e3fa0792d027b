/*
 * JSON payload carrying an "info_id" number and a "type" string that defaults to "session".
 */
package com.cyrelin.app.ui.home.train.learn.training

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnTrainingRequest(
    @Json(name = "type")
    var type: String = "session",
    @Json(name = "info_id")
    var id: Int
)
