/*
 * Holds an exercise's name and video URL, both null unless the JSON supplies them.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChallengeExerciseData(
    @Json(name = "name") var name: String? = null,
    @Json(name = "video_url") var videoUrl: String? = null
)
