/*
 * Request body asking for tournament_rounds by id, sent as type and info_id.
 */
package com.cyrelin.app.ui.home.train.career.tournament

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentRequest(
    @Json(name = "type")
    var type: String = "tournament_rounds",
    @Json(name = "info_id")
    var id: Int
)
