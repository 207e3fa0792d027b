/*
 * Holds seven nullable Int fields and a non-null status string, each mapped from a snake_case JSON
 * key; a key missing from the JSON leaves its field at the default of 0 or the empty string.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MelsaNix(
    @Json(name = "is_section_complete") var isSectionComplete: Int? = 0,
    @Json(name = "is_session_complete") var isSessionComplete: Int? = 0,
    @Json(name = "p_exercise_maxseq") var pExerciseMaxseq: Int? = 0,
    @Json(name = "p_exercise_seq") var pExerciseSeq: Int? = 0,
    @Json(name = "p_section_id") var pSectionId: Int? = 0,
    @Json(name = "section_points") var sectionPoints: Int? = 0,
    @Json(name = "session_points") var session_points: Int? = 0,
    @Json(name = "status") var status: String = ""
)
