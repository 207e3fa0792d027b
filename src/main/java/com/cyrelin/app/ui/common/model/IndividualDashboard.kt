/*
 * Dashboard summary: a non-null skills string that defaults to empty, and two untyped totals that
 * each default to a fresh Any().
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndividualDashboard(
    @Json(name = "skills")
    var skills: String = "",
    @Json(name = "total_points")
    var totalPoints: Any? = Any(),
    @Json(name = "total_rating")
    var totalRating: Any? = Any()
)
