/*
 * Request body carrying an optional school_id, which is null when absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveSchoolRequest(
    @Json(name = "school_id") var schoolId:String?=null
)
