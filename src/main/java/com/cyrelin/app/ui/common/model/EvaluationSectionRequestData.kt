/*
 * Request body holding an optional section id and note, serialised under the keys section_id and
 * note.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluationSectionRequestData(
    @Json(name = "section_id") var sectionId: Int? = null,
    @Json(name = "note") var note: String? = null
)
