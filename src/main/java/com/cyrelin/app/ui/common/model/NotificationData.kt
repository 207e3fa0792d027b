/*
 * Holds one notification's sender name, message, title and four related ids under snake_case JSON
 * keys. Every property is nullable but defaults to an empty string or zero.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationData(
    @Json(name = "from_name")
    @JvmField var fromName: String? = "",
    @Json(name = "message")
    var message: String? = "",
    @Json(name = "title")
    var title: String? = "",
    @Json(name = "challenge_id")
    var challengeId: Int? = 0,
    @Json(name = "video_analysis_id")
    var videoAnalysisId: Int? = 0,
    @Json(name = "team_resource_id")
    var teamResourceId: Int? = 0,
    @Json(name = "program_id")
    var programId: Int? = 0
)
