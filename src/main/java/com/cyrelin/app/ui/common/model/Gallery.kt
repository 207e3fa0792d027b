/*
 * Holds an id and an image string, both nullable and defaulting to an empty string.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Gallery(
    @Json(name = "id")
    val id: String? = "",
    @Json(name = "image")
    val image: String? = ""
)
