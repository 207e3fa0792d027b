/*
 * Holds a push notification's device type, message, title and payload; absent keys default to
 * empty strings and a fresh Payload.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushNotification (
    @Json(name = "deviceType")
    var deviceType: String? = "",

    @Json(name = "message")
    var message: String? = "",

    @Json(name = "payload")
    var payload: Payload? = Payload(),

    @Json(name = "title")
    var title: String? = ""
)
