/*
 * Holds one category with its id, name, optional rating and subcategories; every property has a
 * default, so any key may be absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "id")
    var id: Int=0,
    @Json(name = "name")
    var name: String="",
    @Json(name = "rating")
    var rating: Int?=null,
    @Json(name = "subcategories")
    var subcategories: List<Subcategory> = listOf()
)
