/*
 * Models a JSON response for Moshi's generated adapter: key "data" fills fields, and any missing
 * key falls back to an empty list, an empty string or zero.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallUpModel(

    @Json(name = "data") var fields: List<Rank> = emptyList(),
    @Json(name = "message") var message: String = "",
    @Json(name = "status") var status: Int = 0,
    @Json(name = "substituteData") var substituteData: List<Rank> = emptyList(),
    @Json(name = "totalCounts") var totalCounts: Int = 0,
)
