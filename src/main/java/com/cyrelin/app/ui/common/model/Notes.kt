/*
 * Holds one notes entry of seven optional strings, keyed in JSON by snake_case names such as
 * repeat_date and opponent_or_topic; each defaults to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Notes(
    @Json(name = "notes")
    val notes: String? = null,
    @Json(name = "opp")
    val opp: String? = null,
    @Json(name = "repeat_date")
    val repeatDate: String? = null,
    @Json(name = "result")
    val result: String? = null,
    @Json(name = "team_name")
    val teamName: String? = null,
    @Json(name = "opponent_or_topic")
    val opponentOrTopic: String? = null,
    @Json(name = "you")
    val you: String? = null
)
