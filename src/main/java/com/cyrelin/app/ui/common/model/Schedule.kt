/*
 * Holds one schedule entry as parsed from JSON by its generated adapter, with each property bound
 * to a snake_case key. Because it is Parcelable through @Parcelize, it can also be passed between
 * Android components.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable and defaults to null. Only result, you and opp are var, so only those
 * can change after parsing.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Schedule(
    @Json(name = "end_date")
    val endDate: String? = null,
    @Json(name = "repeat_date")
    val repeatDate: String? = null,
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "team_event_repeat_id")
    val teamEventRepeatId: Int? = null,
    @Json(name = "team_event_id")
    val teamEventId: Int? = null,
    @Json(name = "opponent_or_topic")
    val opponentOrTopic: String? = null,
    @Json(name = "repeat_on")
    val repeatOn: String? = null,
    @Json(name = "seq_no")
    val seqNo: Int? = null,
    @Json(name = "start_date")
    val startDate: String? = null,
    @Json(name = "team_id")
    val teamId: Int? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "result")
    var result: String? = null,
    @Json(name = "you")
    var you: String? = null,
    @Json(name = "opp")
    var opp: String? = null,
    @Json(name = "type")
    val type: String? = null
) : Parcelable
