/*
 * Nullable name, image and id for an intensity, defaulting to empty strings and 0.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Intensity(
		@Json(name = "name") var name: String? = "",
		@Json(name = "image") var image: String? = "",
		@Json(name = "id") var id: Int? = 0
)
