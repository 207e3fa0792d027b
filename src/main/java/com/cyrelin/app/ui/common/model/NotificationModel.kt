/*
 * Paged notification response for Moshi: an absent "data" becomes an empty list, an absent
 * "message" an empty string, and an absent "nextPage" null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationModel(
    @Json(name = "data")
    val `data`: List<Notification>? = listOf(),
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "nextPage")
    val nextPage: Int? = null
)
