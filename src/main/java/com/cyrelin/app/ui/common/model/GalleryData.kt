/*
 * Holds one page of gallery results: a count and its gallery rows, both read from JSON.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class GalleryData(
    @Json(name = "count") var count: Int? = 0,
    @Json(name = "rows") var galleries: List<Gallery>? = listOf()
)
