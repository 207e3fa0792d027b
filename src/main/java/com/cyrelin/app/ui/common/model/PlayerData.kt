/*
 * Holds one answer row for a player in a section: mapping and section ids, a sort position, a
 * free-text answer and separate player and coach inputs, each null when its key is missing.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayerData(

    @Json(name = "idp_section_mappings")
    var idpSectionMappings: Int? = null,

    @Json(name = "section_id")
    var sectionId: Int? = null,

    @Json(name = "sort")
    var sort: Int? = null,

    @Json(name = "user_answer")
    var userAnswer: String? = null,

    @Json(name = "player_input")
    var playerInput: Int? = null,

    @Json(name = "coach_input")
    var coachInput: Int? = null
)
