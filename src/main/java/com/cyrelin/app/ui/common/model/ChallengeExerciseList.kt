/*
 * Groups exercises into private and public lists, each defaulting to empty when its JSON key is
 * missing.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChallengeExerciseList(
    @Json(name = "private") var privateExercises: List<ChallengeExercise>? = listOf(),
    @Json(name = "public") var publicExercises: List<ChallengeExercise>? = listOf()
)
