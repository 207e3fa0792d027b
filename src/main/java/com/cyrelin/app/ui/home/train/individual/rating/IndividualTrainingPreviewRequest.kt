/*
 * Request body with a "type" that defaults to "exercise" and an "info_id" that has no default.
 */
package com.cyrelin.app.ui.home.train.individual.rating

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndividualTrainingPreviewRequest(
    @Json(name = "type")
    val type: String?="exercise",
    @Json(name = "info_id")
    val id: Int?
)
