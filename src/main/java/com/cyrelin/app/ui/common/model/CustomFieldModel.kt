/*
 * Wraps a nullable list of CustomizedField under "data" and a nullable "message" string, both
 * defaulting to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomFieldModel (
    @Json(name = "data")
    var data: List<CustomizedField>? = null,

    @Json(name = "message")
    var message: String? = null,

)
