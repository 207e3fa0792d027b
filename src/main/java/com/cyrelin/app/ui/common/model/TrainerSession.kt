/*
 * Groups a trainer's categories, a message, the trainer's details and a list of sessions; absent
 * keys default to empty lists, "" and an empty TrainerDetail.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainerSession(
    @Json(name = "categories")
    var categories: List<ProCategory>? = listOf(),
    @Json(name = "message")
    var message: String? = "",
    @Json(name = "trainerDetails")
    var trainerDetails: TrainerDetail? = TrainerDetail(),
    @Json(name = "trainnerSessions")
    var trainnerSessions: List<FeaturedSession>? = listOf()
)
