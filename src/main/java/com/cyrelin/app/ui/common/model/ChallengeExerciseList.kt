package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChallengeExerciseList(
    @Json(name = "private") var `private`: List<ChallengeExercise>? = listOf(),
    @Json(name = "public") var `public`: List<ChallengeExercise>? = listOf()
)
