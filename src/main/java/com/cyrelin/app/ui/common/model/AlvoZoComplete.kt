/*
 * Moshi-mapped JSON record of section progress: completion flag, exercise sequence and its
 * maximum, section ids, category id, points, rating and status.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are nullable and default to null, so absent JSON keys stay null; sectionRating reads
 * key p_section_rating.
 */
@JsonClass(generateAdapter = true)
data class AlvoZoComplete(
    @Json(name = "is_section_complete")
    var isSectionComplete: Int? = null,
    @Json(name = "p_exercise_maxseq")
    var pExerciseMaxseq: Int? = null,
    @Json(name = "p_exercise_seq")
    var pExerciseSeq: Int? = null,
    @Json(name = "p_section_id")
    var pSectionId: Int? = null,
    @Json(name = "p_section_id_ori")
    var pSectionIdOri: Int? = null,
    @Json(name = "pro_category_id")
    var proCategoryId: Int? = null,
    @Json(name = "section_points")
    var sectionPoints: Int? = null,
    @Json(name = "p_section_rating")
    var sectionRating: Int? = null,
    @Json(name = "status")
    var status: String? = null
)
