/*
 * Response body: a Subscription under JSON key "data", plus message and type strings, each with a
 * default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionModel(
        @Json(name = "data") val subscription: Subscription = Subscription(),
        @Json(name = "message") val message: String = "",
        @Json(name = "type") val type: String = "",
)
