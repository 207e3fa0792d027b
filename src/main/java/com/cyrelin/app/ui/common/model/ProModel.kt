/*
 * Holds a response with a featured-session list, five resource-program objects, a message and a
 * numeric status, each keyed in JSON by exactly its property name. Every field is mutable,
 * nullable and defaults to null, so an absent key and an explicit null end up alike.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProModel(
    @Json(name = "featuredSessions")
    var featuredSessions: List<FeaturedSession>? = null,
    @Json(name = "getResourceLeadershipProgram")
    var getResourceLeadershipProgram: GetResourceLeadershipProgram? = null,
    @Json(name = "getResourceMotivationProgram")
    var getResourceMotivationProgram: GetResourceMotivationProgram? = null,
    @Json(name = "getResourceNutritionProgram")
    var getResourceNutritionProgram: GetResourceNutritionProgram? = null,
    @Json(name = "getResourceSleepProgram")
    var getResourceSleepProgram: GetResourceSleepProgram? = null,
    @Json(name = "getResourceSportsProgram")
    var getResourceSportsProgram: GetResourceSportsProgram? = null,
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "status")
    var status: Int? = null
)
