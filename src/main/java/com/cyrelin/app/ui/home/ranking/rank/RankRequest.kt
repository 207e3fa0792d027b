package com.cyrelin.app.ui.home.ranking.rank

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Request for rank data
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class RankRequest(

    @Json(name = "age")
    var age: List<String>? = null,

    @Json(name = "duration")
    var duration: String? = null,

    @Json(name = "gender")
    var gender: String? = null,

    @Json(name = "page")
    var page: Int = 1,

    @Json(name = "pagesize")
    var pageSize: Int = 10,

    @Json(name = "players")
    var players: String? = null
): Parcelable
