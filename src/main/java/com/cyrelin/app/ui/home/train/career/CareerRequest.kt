/*
 * Request body whose type field serialises as "type", defaulting to "events".
 */
package com.cyrelin.app.ui.home.train.career

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CareerRequest(
    @Json(name = "type") var type: String = "events"
)
