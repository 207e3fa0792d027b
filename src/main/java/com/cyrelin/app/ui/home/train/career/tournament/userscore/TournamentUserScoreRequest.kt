/*
 * Request body for a submitted tournament score, pairing the exercise id with the score text.
 */
package com.cyrelin.app.ui.home.train.career.tournament.userscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentUserScoreRequest(
    @Json(name = "p_tournament_exercise_id") var tournamentExerciseId: Int,
    @Json(name = "score") var score: String,
)
