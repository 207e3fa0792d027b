/*
 * Holds a challenges response: completed and pending Challenge lists, a message and an untyped
 * data list, all nullable and defaulting to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyAllChallengesModel(
    @Json(name = "CompletedChallnages")
    val completedChallnages: List<Challenge>? = null,
    @Json(name = "data")
    val `data`: List<Any?>? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "pendingChallanges")
    val pendingChallanges: List<Challenge>? = null
)
