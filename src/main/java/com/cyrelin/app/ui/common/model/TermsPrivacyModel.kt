/*
 * Response body with a TermsPrivacyContent list under contents and a message, both defaulting to
 * empty when their keys are absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsPrivacyModel (
    @Json(name = "contents") var termsPrivacyContents: List<TermsPrivacyContent> = emptyList(),
    @Json(name = "message") var message: String = ""
)
