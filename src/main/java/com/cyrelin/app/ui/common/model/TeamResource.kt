/*
 * Describes one team resource decoded by Moshi from snake_case JSON keys, with text, image, date
 * and document fields.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable and defaults to null, so any key missing from the JSON stays null;
 * the key team_resource_id fills zaldaNixId.
 */
@JsonClass(generateAdapter = true)
data class TeamResource(

    @Json(name = "team_resource_id")
    var zaldaNixId: Int? = null,

    @Json(name = "details")
    var details: String? = null,

    @Json(name = "image")
    var image: String? = null,

    @Json(name = "post_date")
    var postDate: String? = null,

    @Json(name = "title")
    var title: String? = null,

    @Json(name = "topic_name")
    var topicName: String? = null,

    @Json(name = "type")
    var type: String? = null,

    @Json(name = "description")
    var description: String? = null,

    @Json(name = "doc_url")
    var docUrl: String? = null,

    @Json(name = "doc_type")
    var docType: String? = null,

    @Json(name = "doc_text")
    var docText: String? = null

)
