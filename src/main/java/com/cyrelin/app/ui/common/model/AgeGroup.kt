/*
 * Moshi-mapped age group record whose fields all default to null, so a missing JSON key leaves its
 * field null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class AgeGroup(
    @Json(
        name = "id"
    )
    var id: Int? = null,
    @Json(
        name = "max_age"
    )
    var maxAge: Int? = null,
    @Json(
        name = "min_age"
    )
    var minAge: Int? = null,
    @Json(
        name = "name"
    )
    var name: String? = null
)
