/*
 * Groups sections with a session number; absent keys become an empty list and 0.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalneBex(
    @Json(name = "sections")
    val sections: List<Section> = listOf(),
    @Json(name = "session_no")
    val sessionNo: Int = 0
)
