/*
 * Response wrapper holding a list of featured sessions and a message, both defaulting to empty.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedSessionModel(
    @Json(name = "data")
    var data: List<FeaturedSession>? = emptyList(),
    @Json(name = "message")
    var message: String? = ""
)
