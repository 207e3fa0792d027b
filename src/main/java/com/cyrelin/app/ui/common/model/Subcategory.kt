/*
 * A subcategory with an id, a name and an optional rating, mapped from JSON keys of the same
 * names.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subcategory(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "name")
    val name: String = "",
    @Json(name = "rating")
    val rating: Int? = null
)
