/*
 * Moshi-mapped answer holding coach and player inputs and a text answer; each field defaults to
 * null when its key is missing.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class Answer(
    @Json(
        name = "coach_input"
    )
    var coachInput: Int? = null,
    @Json(
        name = "player_input"
    )
    var playerInput: Int? = null,
    @Json(
        name = "user_answer"
    )
    var userAnswer: String? = null
)
