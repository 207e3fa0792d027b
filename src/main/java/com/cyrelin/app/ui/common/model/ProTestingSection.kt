/*
 * Holds one section of a ProTesting entry, mapped from snake_case JSON keys by @Json. Every
 * property is nullable and defaults to null, so a missing key leaves its property null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi's code generator supplies this class's adapter; the elements
 * of workoutSummary are read with whatever adapter Moshi has for AlvoZo.
 */
@JsonClass(generateAdapter = true)
data class ProTestingSection(
    @Json(name = "exercise_type")
    var exerciseType: String? = null,
    @Json(name = "id")
    var id: Int? = null,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "primary_skill")
    var primarySkill: String? = null,
    @Json(name = "section_rating")
    var sectionRating: Int? = null,
    @Json(name = "seq_no")
    var seqNo: Int? = null,
    @Json(name = "details")
    var details: String? = null,
    @Json(name = "equipment")
    var equipment: String? = null,
    @Json(name = "is_section_complete")
    var isSectionComplete: Int? = null,
    @Json(name = "complete_date")
    var completeDate: String? = null,
    @Json(name = "workout_summary")
    var workoutSummary: List<AlvoZo>? = null
)
