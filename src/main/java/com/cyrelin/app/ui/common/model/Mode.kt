/*
 * Holds one mode entry read from JSON keys id, image, name and title, each nullable, with a
 * default used when its key is absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mode(
    @Json(name = "id")
    val id: Int? = 0,
    @Json(name = "image")
    val image: String? = "",
    @Json(name = "name")
    val name: String? = "",
    @Json(name = "title")
    val title: String? = ""
)
