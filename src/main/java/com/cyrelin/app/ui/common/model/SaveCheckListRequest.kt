/*
 * Request body with two optional strings, sent as school_data and school_field_data. Both default
 * to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveCheckListRequest(
    @Json(name = "school_data") var schoolData:String?=null,
    @Json(name = "school_field_data") var schoolFieldData:String?=null
)
