/*
 * Request body with optional playerdata and type, both defaulting to null, under matching JSON
 * keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IDPPlanReviewRequest(@Json(name = "playerdata") var playerdata: String? = null,
    @Json(name = "type") var type: Int? = null)
