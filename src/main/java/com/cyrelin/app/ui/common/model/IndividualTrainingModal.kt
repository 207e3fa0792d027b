/*
 * Wraps the individual_sections array of IndividualTraining records, defaulting to an empty
 * mutable list.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndividualTrainingModal(
    @Json(name = "individual_sections")
    var individualSections: List<com.cyrelin.app.ui.common.model.IndividualTraining> = mutableListOf()
)
