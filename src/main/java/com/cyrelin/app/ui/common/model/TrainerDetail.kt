/*
 * Carries a trainer's description, id, image and name as JSON-mapped values, with "" and 0 as
 * defaults when a key is absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainerDetail(
    @Json(name = "description")
    var description: String? = "",
    @Json(name = "id")
    var id: Int? = 0,
    @Json(name = "image")
    var image: String? = "",
    @Json(name = "name")
    var name: String? = ""
)
