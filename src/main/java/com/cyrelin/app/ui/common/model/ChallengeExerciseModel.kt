/*
 * Holds the "data" exercise list and "message" text of a JSON body, each with a default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChallengeExerciseModel(
    @Json(name = "data") var challengeExerciseList: ChallengeExerciseList? = ChallengeExerciseList(),
    @Json(name = "message") var message: String? = ""
)
