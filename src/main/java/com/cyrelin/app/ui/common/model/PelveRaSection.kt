/*
 * Holds one evaluation section that Moshi reads from JSON, and each property maps to the
 * snake_case key named in its Json annotation. Every property is nullable, and isNote defaults to
 * false.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PelveRaSection(

    @Json(name = "id")
    var id: Int? = null,
    @Json(name = "t_eval_id")
    var evalId: Int? = null,
    @Json(name = "section_name")
    var sectionName: String? = null,
    @Json(name = "category")
    var category: String? = null,
    @Json(name = "is_note")
    var isNote: Boolean? = false,
    @Json(name = "user_team_sec_note")
    var sectionNote: SectionNote? = null,
    @Json(name = "team_evaluation_section_categories")
    var evaluationCategory: List<PelveRaCategory?>? = null
)
