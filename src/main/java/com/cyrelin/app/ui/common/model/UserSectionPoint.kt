/*
 * Holds two optional section totals from total_section_complete and total_section_point, each null
 * when absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSectionPoint(
        @Json(name = "total_section_complete")
        val totalSectionComplete: Int? = null,

        @Json(name = "total_section_point")
        val totalSectionPoint: Int? = null
)
