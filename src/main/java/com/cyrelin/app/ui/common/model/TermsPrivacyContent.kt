/*
 * Holds the content, id, slug and title of a terms or privacy page, with empty or zero defaults
 * for any missing field.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsPrivacyContent(
    @Json(name = "content")
    val content: String = "",
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "slug")
    val slug: String = "",
    @Json(name = "title")
    val title: String = ""
)
