/*
 * Request body carrying one Receipt under JSON key "receipt", defaulting to Receipt().
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionRequest(
    @Json(name = "receipt") val receipt: Receipt = Receipt(),
)
