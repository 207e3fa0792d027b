/*
 * Holds a challenge list, a message and opponent users read from JSON; each property is nullable
 * and has a default for absent keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChallengeDetailsModel(
    @Json(name = "data")
    var data: List<Challenge>? = listOf(),
    @Json(name = "message")
    var message: String? = "",
    @Json(name = "opponent_deatils")
    var opponentDeatils: List<ChallengeUser>? = listOf()
)
