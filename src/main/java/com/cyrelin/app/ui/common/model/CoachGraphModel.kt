/*
 * Holds a graph response's data list, message and status, with a Moshi-generated JSON adapter.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoachGraphModel(
		@Json(name = "data") var data: List<GraphChart>? = null,
		@Json(name = "message") var message: String? = null,
		@Json(name = "status") var status: Int? = null,
)
