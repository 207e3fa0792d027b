/*
 * Holds the clubs, message, training modes and positions from one JSON object. Each field defaults
 * to empty, so its generated adapter fills in keys absent from the JSON.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainModesModel constructor(
        @Json(name = "clubs") var clubs: List<Club> = emptyList(),
        @Json(name = "message") var message: String = "",
        @Json(name = "modes") var trainModes: List<TrainMode> = emptyList(),
        @Json(name = "positions") var positions: List<Position> = emptyList()
)
