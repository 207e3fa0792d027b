package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionRequest(
    @Json(name = "receipt") val receipt: Receipt = Receipt(),
)
