package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** A coach's input for a player at a team event: attendance, minutes, performance, work rate and notes. */
@Parcelize
@JsonClass(generateAdapter = true)
data class Input(
    @Json(name = "attendance") var attendance: String? = null,
    @Json(name = "createdby") var createdBy: Int? = null,
    @Json(name = "createdon") var createdOn: String? = null,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "min") var min: Int? = null,
    @Json(name = "modifiedby") var modifiedBy: String? = null,
    @Json(name = "modifiedon") var modifiedOn: String? = null,
    @Json(name = "notes") var notes: String? = null,
    @Json(name = "coach_notes") var coachNotes: String? = null,
    @Json(name = "performance") var performance: Int? = null,
    @Json(name = "player_id") var playerId: Int? = null,
    @Json(name = "rowstatus") var rowStatus: Int? = null,
    @Json(name = "team_event_id") var teamEventId: Int? = null,
    @Json(name = "team_event_repeat_id") var teamEventRepeatId: Int? = null,
    @Json(name = "team_id") var teamId: Int? = null,
    @Json(name = "workrate") var workrate: Int? = null
) : Parcelable
