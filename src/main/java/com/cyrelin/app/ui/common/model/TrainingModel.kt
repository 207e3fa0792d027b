/*
 * Holds a response made of a message and four Training lists; when learnTraining is not supplied,
 * it defaults to the same list given as zalneBex.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainingModel(
    @Json(name = "message") var message: String = "",
    @Json(name = "tranings") var careerTrainings: List<Training> = emptyList(),
    @Json(name = "data") var zalneBex: List<Training> = emptyList(),
    var learnTraining: List<Training> = zalneBex,
    @Json(name = "exercies") var tournamentTraining: List<Training> = emptyList(),
)
