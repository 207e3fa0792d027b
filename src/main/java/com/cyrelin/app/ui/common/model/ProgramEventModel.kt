/*
 * Wraps a JSON response with an optional dashboard string, per-section point totals, a list of
 * ProgramEvent under "data" and a message.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgramEventModel(
    @Json(name = "dashboard") var dashboard: String? = null,
    @Json(name = "total_user_section_points") var totalUserSectionPoints: List<UserSectionPoint>? = null,
    @Json(name = "data") var data: List<ProgramEvent>? = null,
    @Json(name = "message") var message: String? = null
)
