/*
 * Holds one program's id, image URL, name, sequence number and list of Section objects, each
 * mapped to a snake_case JSON key, with non-null defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Functional(
    @Json(name = "program_id")
    var programId: Int = 0,
    @Json(name = "program_image_url")
    var programImageUrl: String = "",
    @Json(name = "program_name")
    var programName: String = "",
    @Json(name = "program_seq_no")
    var programSeqNo: Int = 0,
    @Json(name = "sections")
    var sections: List<Section> = listOf()
)
