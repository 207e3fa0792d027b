/*
 * Moshi request body for exercise previews; both fields nullable, "type" defaults to training
 * exercises.
 */
package com.cyrelin.app.ui.home.train.career.training.priview

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainingPreviewRequest(

    @Json(name = "type")
    val type: String? = "training_exercises",

    @Json(name = "info_id")
     val id: Int?

)
