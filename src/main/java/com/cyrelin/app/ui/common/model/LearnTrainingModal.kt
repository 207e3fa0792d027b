package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class LearnTrainingModal(
    @Json(name = "data")
    val learnTraining: LearnTraining? = null,
    @Json(name = "message")
    val message: String = ""
)
