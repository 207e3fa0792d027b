/*
 * Moshi request body mapping three optional fields to snake_case JSON keys, with every field
 * defaulting to null.
 */
package com.cyrelin.app.ui.home.train.melsanix

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MelsaNixRequest (
	@Json(name = "p_exercise_id") var pExerciseId: Int? = null,
	@Json(name = "score") var score: String? = null,
	@Json(name = "p_individual_exercise_id") var pIndividualExerciseId: Int? = null
)
