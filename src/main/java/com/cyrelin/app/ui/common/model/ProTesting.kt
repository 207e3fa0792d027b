/*
 * Holds one testing category as read from JSON, with @Json mapping each snake_case key to a
 * property. Every property is nullable with a null default, and ProTestingJsonAdapter relies on
 * that for absent keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProTesting(
    @Json(name = "category_id")
    var categoryId: Int? = null,
    @Json(name = "category_image_url")
    var categoryImageUrl: String? = null,
    @Json(name = "equipment")
    var equipment: String? = null,
    @Json(name = "details")
    var details: String? = null,
    @Json(name = "category_name")
    var categoryName: String? = null,
    @Json(name = "category_seq_no")
    var categorySeqNo: Int? = null,
    @Json(name = "pro_testing_sections")
    var proTestingSections: List<ProTestingSection>? = null
)
