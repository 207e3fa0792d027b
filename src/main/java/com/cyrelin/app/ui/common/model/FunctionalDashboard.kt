/*
 * Holds a player's rank, completed sessions and topics, and total points under snake_case JSON
 * keys; each is nullable but defaults to an empty string or zero.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FunctionalDashboard(
    @Json(name = "player_rank")
    var playerRank: String? = "",
    @Json(name = "session_completed")
    var sessionCompleted: Int? = 0,
    @Json(name = "topic_completed")
    var topicCompleted: Int? = 0,
    @Json(name = "total_points")
    var totalPoints: Int? = 0
)
