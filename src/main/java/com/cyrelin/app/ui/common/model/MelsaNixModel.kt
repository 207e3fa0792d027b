/*
 * Wraps a MelsaNix list and a message string, both defaulting to empty when their keys are absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MelsaNixModel(
    @Json(name = "data") var data: List<MelsaNix>? = listOf(),
    @Json(name = "message") var message: String = ""
)
