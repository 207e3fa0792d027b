/*
 * Moshi request body naming what to fetch: the "type" defaults to training sections, sent with
 * "info_id".
 */
package com.cyrelin.app.ui.home.train.career.training

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CareerTrainingRequest(
    @Json(name = "type")
    val type: String = "training_sections",
    @Json(name = "info_id")
    val id: Int
)
