/*
 * Holds nullable featured-session and mode lists under snake_case JSON keys, each defaulting to an
 * empty list.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProModeModal(
    @Json(name = "featured_sessions")
    var featuredSessions: List<FeaturedSession>? = listOf(),
    @Json(name = "modes")
    var modes: List<Mode>? = listOf()
)
