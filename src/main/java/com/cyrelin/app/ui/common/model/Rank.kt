/*
 * Holds one ranked player's entry as read from JSON, with each property bound to a snake_case key
 * and every field nullable with its own fallback default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only to keys missing from the JSON; a key sent as null stays null.
 */
@JsonClass(generateAdapter = true)
data class Rank(
    @Json(name = "age")
    var age: Int? = 0,
    @Json(name = "club_id")
    var clubId: Int? = 0,
    @Json(name = "club_name")
    var clubName: String? = "",
    @Json(name = "full_name")
    var fullName: String? = "",
    @Json(name = "gender")
    var gender: String? = "",
    @Json(name = "id")
    var id: Int? = 0,
    @Json(name = "image")
    var image: String? = "",
    @Json(name = "player_position_id")
    var playerPositionId: Int? = 0,
    @Json(name = "point_total")
    var pointTotal: String? = "-",
    @Json(name = "row_number")
    var rowNumber: Int? = 0,
    @Json(name = "user_name")
    var userName: String? = "N/A"
)
