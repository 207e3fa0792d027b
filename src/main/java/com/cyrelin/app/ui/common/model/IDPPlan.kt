/*
 * Holds one plan question read by Moshi, with its answers, field text, section ids, section name
 * and title.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IDPPlan (

    @Json(name = "answer")
    var answer: List<Answer>? = listOf(),

    var sectionFields: List<Answer>? = listOf(),

    @Json(name = "fields")
    var fields: String? = null,

    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "question")
    var question: String? = null,

    @Json(name = "section_id")
    var sectionId: Int? = null,

    @Json(name = "idp_section_mappings")
    var idpSectionMappings: Int? = null,

    @Json(name = "section_name")
    var sectionName: String? = null,

    @Json(name = "title")
    var title: String? = null
)
