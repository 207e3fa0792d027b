package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// for genarate adapter for kotlin
@JsonClass(generateAdapter = true)
 data class ProSessionModel(
    @Json(name = "category")
    var category: List<ProCategory>? = listOf(),
    @Json(name = "featured_sessions")
    var featuredSessions: List<FeaturedSession>? = listOf(),
    @Json(name = "intensity")
    var intensity: List<Intensity>? = listOf(),
    @Json(name = "trainers")
    var trainers: List<Trainer>? = listOf()
)
