/*
 * Holds one program event read from JSON, with each snake_case key mapped to a camelCase property
 * through @Json. Every property is a nullable var that defaults to null, so any key may be missing
 * or null; the @JsonClass annotation has Moshi use ProgramEventJsonAdapter for it.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgramEvent(
    @Json(name = "details") var details: String? = null,
    @Json(name = "equipment") var equipment: String? = null,
    @Json(name = "event_image_url") var eventImageUrl: String? = null,
    @Json(name = "exercise_type") var exerciseType: String? = null,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "is_complete") var isComplete: Int? = null,
    @Json(name = "is_unlock") var isUnlock: Int? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "program_id") var programId: Int? = null,
    @Json(name = "program_name") var programName: String? = null,
    @Json(name = "seq_no") var seqNo: Int? = null,
    @Json(name = "type") var type: String? = null,
    @Json(name = "user_program_event_id") var userProgramEventId: Int? = null,
    @Json(name = "workout_summary") var workoutSummary: List<AlvoZo>? = null
)
