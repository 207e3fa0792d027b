/*
 * Describes one evaluation entry for a player: its id, season id and sequence number, plus an
 * image, tag and title each for a plan and a report, and a separate rImage string. Every field is
 * nullable with a null default; Moshi builds it from JSON and it is Parcelable.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PlayerEvaluation(

    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "image")
    var image: String? = null,

    @Json(name = "plan_tag")
    var planTag: String? = null,

    @Json(name = "plan_title")
    var planTitle: String? = null,

    @Json(name = "r_image")
    var rImage: String? = null,

    @Json(name = "report_tag")
    var reportTag: String? = null,

    @Json(name = "report_title")
    var reportTitle: String? = null,

    @Json(name = "season_id")
    var seasonId: Int? = null,

    @Json(name = "seq_no")
    var seqNo: Int? = null
) : Parcelable
