/*
 * Holds nullable checked and school_id JSON values, each null when absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchoolId(
    @Json(name = "checked")
    var checked: Int? = null,
    @Json(name = "school_id")
    var schoolId: Int? = null
)
