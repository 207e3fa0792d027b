/*
 * Holds filter choices, namely lists of age groups, positions, topics and types plus a message,
 * all nullable with null defaults; "agegroups" maps to ageGroups.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoAnalysisFilterModel(
    @Json(name = "agegroups")
    val ageGroups: List<AgeGroup>? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "positions")
    val positions: List<Position>? = null,
    @Json(name = "topics")
    val topics: List<Topic>? = null,
    @Json(name = "type")
    val type: List<Type>? = null
)
