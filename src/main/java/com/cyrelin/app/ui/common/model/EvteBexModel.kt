/*
 * Holds one page of EvteBex items with a message, a status value and paging counters (page,
 * nextPage, totalCounts); every field is nullable and defaults to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvteBexModel(

    @Json(name = "data")
    var data: List<EvteBex>? = null,

    @Json(name = "message")
    var message: String? = null,

    @Json(name = "nextPage")
    var nextPage: Int? = null,

    @Json(name = "page")
    var page: Int? = null,

    @Json(name = "status")
    var status: Int? = null,

    @Json(name = "totalCounts")
    var totalCounts: Int? = null,


)
