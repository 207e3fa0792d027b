/*
 * Holds a user profile read from snake_case JSON keys. age is a non-null Int defaulting to 0.
 * Every other field is nullable, and its default of 0 or empty string applies only when the key is
 * absent. An explicit JSON null therefore stays null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoggedInUserData(
    @Json(name = "age")
    val age: Int = 0,
    @Json(name = "club_id")
    val clubId: Int? = 0,
    @Json(name = "club_name")
    val clubName: String? = "",
    @Json(name = "full_name")
    val fullName: String? = "",
    @Json(name = "gender")
    val gender: String? = "",
    @Json(name = "id")
    val id: Int? = 0,
    @Json(name = "image")
    val image: String? = "",
    @Json(name = "player_position_id")
    val playerPositionId: Int? = 0,
    @Json(name = "point_total")
    val pointTotal: Int? = 0,
    @Json(name = "row_number")
    val rowNumber: Int? = 0,
    @Json(name = "user_name")
    val userName: String? = ""
)
