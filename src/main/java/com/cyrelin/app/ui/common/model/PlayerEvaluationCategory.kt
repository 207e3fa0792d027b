/*
 * Groups evaluation sub-categories under one named category of an evaluation section; the JSON
 * keys name and p_eval_sec_id fill categoryName and evalSectionId.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayerEvaluationCategory(

    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "p_eval_sec_id")
    var evalSectionId: Int? = null,

    @Json(name = "name")
    var categoryName: String? = null,

    @Json(name = "player_evaluation_section_sub_categories")
    var evaluationSubCategory: List<PlayerEvaluationSubCategory>? = null
)
