/*
 * Wraps a gallery response: the GalleryData payload plus message, paging and status fields, each
 * with a non-null default used when the JSON omits it.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GalleryModel(
    @Json(name = "data") var galleryData: GalleryData? = GalleryData(),
    @Json(name = "message") var message: String? = "",
    @Json(name = "nextPage") var nextPage: Int? = 0,
    @Json(name = "page") var page: Int? = 0,
    @Json(name = "status") var status: Int? = 0,
    @Json(name = "totalCounts") var totalCounts: Int? = 0
    )
