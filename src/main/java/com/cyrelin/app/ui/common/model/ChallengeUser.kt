package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** A player who can be challenged, as listed by the server. */
@Parcelize
@JsonClass(generateAdapter = true)
data class ChallengeUser(
    @Json(name = "age") var age: Int? = null,
    @Json(name = "club_id") var clubId: Int? = null,
    @Json(name = "club_image") var clubImage: String? = null,
    @Json(name = "club_name") var clubName: String? = null,
    @Json(name = "email") var email: String? = null,
    @Json(name = "gender") var gender: String? = null,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "image") var image: String? = null,
    @Json(name = "jersey_number") var jerseyNumber: Int? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "overall_rating") var overallRating: Int? = null,
    @Json(name = "player_position_id") var playerPositionId: Int? = null,
    @Json(name = "points") var points: String? = null,
    @Json(name = "position_name") var positionName: String? = null,
    @Json(name = "rank") var rank: Int? = null,
    @Json(name = "status") var status: Int? = null,
    @Json(name = "team_id") var teamId: Int? = null,
    @Json(name = "username") var username: String? = null
) : Parcelable
