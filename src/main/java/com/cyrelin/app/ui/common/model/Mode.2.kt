/*
 * Holds one mode entry decoded from JSON: an optional numeric id plus image, name and title
 * strings, each defaulting to null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mode(
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "image")
    val image: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "title")
    val title: String? = null
)
