package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class PushNotificationModel(
    @Json(name = "data") var data: PushNotification? = PushNotification()
)
