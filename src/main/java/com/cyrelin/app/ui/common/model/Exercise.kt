/*
 * Exercise record whose fields are all optional strings defaulting to null, each mapped to a
 * snake_case JSON key such as play_mode_1 or video_audio_url; duration is also kept as a string.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Exercise(
    @Json(name = "id") var id: String? = null,
    @Json(name = "play_mode_1") var playMode1: String? = null,
    @Json(name = "play_mode_2") var playMode2: String? = null,
    @Json(name = "video_audio_url") var videoAudioUrl: String? = null,
    @Json(name = "video_url") var videoUrl: String? = null,
    @Json(name = "video_preview") var videoPreview: String? = null,
    @Json(name = "duration") var duration: String? = null,
)
