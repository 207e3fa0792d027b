/*
 * Holds two players' names and image values. The snake_case JSON keys map to camelCase properties,
 * and each defaults to an empty string.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoundData(
    @Json(name = "player1") var player1: String = "",
    @Json(name = "player1_image") var player1Image: String = "",
    @Json(name = "player2") var player2: String = "",
    @Json(name = "player2_image") var player2Image: String = ""
)
