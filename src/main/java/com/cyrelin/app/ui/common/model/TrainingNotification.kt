/*
 * Maps a JSON object of nine keys, such as createdon, is_schedule_on and user_id, onto nullable
 * properties; each defaults to null, so any key may be missing or null without causing an error.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainingNotification(
    @Json(name = "createdon") var createdOn: String? = null,
    @Json(name = "day") var day: String? = null,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "is_schedule_on") var isScheduleOn: Int? = null,
    @Json(name = "switch") var switch: Int? = null,
    @Json(name = "length") var length: String? = null,
    @Json(name = "modifiedon") var modifiedOn: String? = null,
    @Json(name = "time") var time: String? = null,
    @Json(name = "user_id") var userId: Int? = null
)
