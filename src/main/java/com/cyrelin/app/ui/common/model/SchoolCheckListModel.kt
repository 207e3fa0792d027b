/*
 * Wraps one response holding field definitions, a message, a list of school rows and a status
 * code, all nullable.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchoolCheckListModel(
    @Json(name = "fieldsName")
    var fieldsName: List<FieldData>? = null,

    @Json(name = "message")
    var message: String? = null,

    @Json(name = "schoolData")
    var schoolData: List<SchoolData>? = null,

    @Json(name = "status")
    var status: Int? = null
)
