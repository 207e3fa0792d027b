/*
 * Wraps one page of SupporterUser records with paging counters and a status message; absent keys
 * fall back to an empty list, "" or 0.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupporterUserModel(
    @Json(name = "data")
    val `data`: List<SupporterUser>? = listOf(),
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "nextPage")
    val nextPage: Int? = 0,
    @Json(name = "page")
    val page: Int? = 0,
    @Json(name = "status")
    val status: Int? = 0,
    @Json(name = "totalCounts")
    val totalCounts: Int? = 0,
    @Json(name = "totalSupportRequest")
    val totalSupportRequest: Int? = 0
)
