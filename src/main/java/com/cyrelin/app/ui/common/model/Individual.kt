/*
 * A category with id, image URL, name, sequence number and a Section list; every property is
 * non-null, defaulting to zero, an empty string or an empty list.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Individual(
    @Json(name = "category_id")
    var categoryId: Int = 0,
    @Json(name = "category_image_url")
    var categoryImageUrl: String = "",
    @Json(name = "category_name")
    var categoryName: String = "",
    @Json(name = "category_seq_no")
    var categorySeqNo: Int = 0,
    @Json(name = "individual_sections")
    var individualSections: List<Section> = listOf()
)
