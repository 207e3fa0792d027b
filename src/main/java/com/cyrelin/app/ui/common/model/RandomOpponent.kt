/*
 * Holds ChallengeUser candidates plus a message, defaulting to an empty list and empty string.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RandomOpponent(
    @Json(name = "data")
    var data: List<ChallengeUser>? = listOf(),
    @Json(name = "message")
    var message: String? = ""
)
