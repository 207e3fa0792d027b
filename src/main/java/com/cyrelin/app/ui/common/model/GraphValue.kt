/*
 * Holds one point of chart data: duration and x-axis labels plus yes, no, late, sick and none
 * counts. Every property is nullable, mutable and defaults to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphValue(

    @Json(name = "duration")
    var duration: String? = null,

    @Json(name = "xAxis")
    var xAxis: String? = null,

    @Json(name = "valueYes")
    var valueYes: Int? = null,

    @Json(name = "valueNo")
    var valueNo: Int? = null,

    @Json(name = "valueLate")
    var valueLate: Int? = null,

    @Json(name = "valueSick")
    var valueInjured: Int? = null,

    @Json(name = "valueNone")
    var valueNone: Int? = null,
)
