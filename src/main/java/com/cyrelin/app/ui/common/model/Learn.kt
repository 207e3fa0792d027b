/*
 * Describes a learning category: JSON "category_*" keys fill program-named properties and "skills"
 * fills sections, each non-null with an empty or zero default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Learn(
		@Json(name = "category_id") var programId: Int = 0,
		@Json(name = "category_image_url") var programImageUrl: String = "",
		@Json(name = "category_name") var programName: String = "",
		@Json(name = "category_seq_no") var programSeqNo: Int = 0,
		@Json(name = "skills") var sections: List<Section> = emptyList()
)
