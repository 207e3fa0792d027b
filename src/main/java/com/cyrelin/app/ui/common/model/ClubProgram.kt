/*
 * Holds one club program decoded from JSON: a numeric id and a title.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Missing keys decode as null.
 */
@JsonClass(generateAdapter = true)
data class ClubProgram(@Json(name = "club_customized_id") var clubCustomizedId: Int? = null,
                       @Json(name = "program_title") var programTitle: String? = null)
