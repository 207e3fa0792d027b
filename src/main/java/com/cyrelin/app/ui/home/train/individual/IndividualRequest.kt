/*
 * Request body whose single "type" field defaults to "section" when it is not given.
 */
package com.cyrelin.app.ui.home.train.individual

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndividualRequest(
    @Json(name = "type")
    val type: String="section"
)
