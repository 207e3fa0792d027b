/*
 * Response envelope: a nullable list of IDPReview under data, plus message and status, each
 * defaulting to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IDPReviewModel(
    @Json(name = "data")
    var data: List<IDPReview>? = null,
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "status")
    var status: Int? = null
)
