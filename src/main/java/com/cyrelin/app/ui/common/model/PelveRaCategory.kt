/*
 * Holds one evaluation-section category decoded by Moshi: its id, section id, name and nested
 * subcategories, each nullable and left null when its key is absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PelveRaCategory(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "t_eval_sec_id") var evalSectionId: Int? = null,
    @Json(name = "name") var categoryName: String? = null,
    @Json(name = "team_evaluation_section_sub_categories") var evaluationSubCategory: List<PelveRaSubCategory>? = null
)
