/*
 * Holds four nullable counters mapped from snake_case JSON keys; each is 0 when built without that
 * argument.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CareerDashboard(
    @Json(name = "level_completed") var levelCompleted: Int? = 0,
    @Json(name = "proplayer_unlocked") var proplayerUnlocked: Int? = 0,
    @Json(name = "session_completed") var sessionCompleted: Int? = 0,
    @Json(name = "total_points") var totalPoints: Int? = 0
)
