/*
 * Holds one page of video analyses from a JSON response, with its message, status, paging numbers
 * and total count; every field is nullable and defaults to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoAnalysisModel(
    @Json(name = "data")
    val `data`: List<VideoAnalysis>? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "nextPage")
    val nextPage: Int? = null,
    @Json(name = "page")
    val page: Int? = null,
    @Json(name = "status")
    val status: Int? = null,
    @Json(name = "totalCounts")
    val totalCounts: Int? = null
)
