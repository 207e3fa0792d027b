/*
 * Describes one evaluation section as read from JSON: its ids, name, category, a note flag, an
 * attached SectionNote and its categories. The @Json names map the snake_case keys, and every
 * property is nullable with a default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayerEvaluationSection(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "p_eval_id") var playerEvalId: Int? = null,
    @Json(name = "section_name") var sectionName: String? = null,
    @Json(name = "category") var category: String? = null,
    @Json(name = "is_note") var isNote: Boolean? = false,
    @Json(name = "user_pl_sec_note") var sectionNote: SectionNote? = null,
    @Json(name = "player_evaluation_section_categories") var evaluationCategory: List<PlayerEvaluationCategory>? = null
)
