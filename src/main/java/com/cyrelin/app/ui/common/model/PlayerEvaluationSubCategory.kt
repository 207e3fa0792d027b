/*
 * Holds one subcategory of an evaluation: its id, parent section and category ids, its name and an
 * optional rating. Snake_case JSON keys map to these nullable, defaulted properties.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayerEvaluationSubCategory(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "p_eval_sec_id") var evalSectionId: Int? = null,
    @Json(name = "p_eval_cat_id") var evalCategoryId: Int? = null,
    @Json(name = "name") var subcategoryName: String? = null,
    @Json(name = "user_pl_eval_sec_cat_value") var rating: PlayerEvaluationRating? = null
)
