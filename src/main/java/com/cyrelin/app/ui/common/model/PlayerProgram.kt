/*
 * Holds one program entry for Moshi to read and write; every property is nullable and defaults to
 * null, so a missing key and an explicit JSON null leave the same result.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayerProgram(

    @Json(name = "audio")
    var audio: String? = null,

    @Json(name = "createdDate")
    var createdDate: String? = null,

    @Json(name = "description")
    var description: String? = null,

    @Json(name = "details")
    var details: String? = null,

    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "image")
    var image: String? = null,

    @Json(name = "resource_type")
    var resourceType: String? = null,

    @Json(name = "title")
    var title: String? = null,

    @Json(name = "topic_id")
    var topicId: Int? = null,

    @Json(name = "topicName")
    var topicName: String? = null,

    @Json(name = "type")
    var type: String? = null,

    @Json(name = "video_url")
    var video: String? = null


)
