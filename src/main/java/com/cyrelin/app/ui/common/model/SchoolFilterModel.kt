/*
 * Response listing filter choices: divisions, read into filters, and size as SchoolFilter lists,
 * plus gender, states and a message, all nullable and defaulting to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchoolFilterModel(
    @Json(name = "divisions")
    val filters: List<SchoolFilter>? = null,
    @Json(name = "gender")
    val gender: List<Gender>? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "size")
    val size: List<SchoolFilter>? = null,
    @Json(name = "states")
    val states: List<States>? = null
)
