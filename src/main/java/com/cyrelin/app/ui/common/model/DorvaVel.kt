/*
 * Carries one Moshi-mapped integer from the JSON key starting_point_id, which is 0 when that key
 * is missing.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorvaVel(
        @Json(name = "starting_point_id")
        val startingPointId: Int = 0
)
