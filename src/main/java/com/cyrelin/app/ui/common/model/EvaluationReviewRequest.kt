/*
 * Request body with optional player id, team id, evaluation data and notes, mapped to the JSON
 * keys named in @Json.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluationReviewRequest(
	@Json(name = "player_id") var playerId: Int? = null,
	@Json(name = "team_id") var teamId: Int? = null,
	@Json(name = "evaluationdata") var evaluationdata: String? = null,
	@Json(name = "notes") var notes: String? = null
)
