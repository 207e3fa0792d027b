/*
 * Wraps one PushNotification under "data", defaulting to a fresh PushNotification when absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushNotificationModel(
    @Json(name = "data") var data: PushNotification? = PushNotification()
)
