/*
 * Declares a training item read from JSON: a sessions array mapped to sections, an id, and
 * nullable name, description and video_url, each with a Kotlin default value.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnTraining(@Json(name = "sessions") var sections: List<Section> = listOf(),
                         @Json(name = "id") var id: Int = 0,
                         @Json(name = "name") var name: String? = null,
                         @Json(name = "description") var description: String? = null,
                         @Json(name = "video_url") var videoUrl: String? = null);
