/*
 * Holds one video analysis entry read by Moshi; every property is nullable and defaults to null,
 * so any key may be absent or null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoAnalysis(
    @Json(name = "details")
    val details: String? = null,
    @Json(name = "image")
    val image: String? = null,
    @Json(name = "post_date")
    val postDate: String? = null,
    @Json(name = "sub_topic")
    val subTopic: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "topic_name")
    val topicName: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "video")
    val video: String? = null,
    @Json(name = "video_analysis_id")
    val videoAnalysisId: Int? = null,
    @Json(name = "video_url")
    val videoUrl: String? = null
)
