/*
 * Wraps a response whose JSON "data" object becomes learnTraining, next to a "message" string.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnTrainingModal(
    @Json(name = "data")
    val learnTraining: LearnTraining? = null,
    @Json(name = "message")
    val message: String = ""
)
