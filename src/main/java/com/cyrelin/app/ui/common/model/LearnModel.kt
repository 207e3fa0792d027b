/*
 * Holds a parsed response: a LearnDashboard under dashboard, a list of Learn entries under data,
 * and a message string, each with a Kotlin default value.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnModel(@Json(name = "dashboard") var learnDashboard: LearnDashboard = LearnDashboard(),
                      @Json(name = "data") var learn: List<Learn> = listOf(),
                      @Json(name = "message") var message: String = "");
