/*
 * Maps one notification's JSON object to Kotlin, with each property read from the key named in its
 * annotation.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys keep the defaults below, while explicit JSON nulls give null; user.image is matched
 * as one literal key, not a nested path.
 */
@JsonClass(generateAdapter = true)
data class Notification(
    @Json(name = "data")
    @JvmField var `data`: NotificationData? = NotificationData(),
    @Json(name = "from_id")
    @JvmField var fromId: Int? = 0,
    @Json(name = "id")
    var id: String? = "",
    @Json(name = "to_id")
    @JvmField var toId: Int? = 0,
    @Json(name = "type")
    @JvmField var type: String? = "",
    @Json(name = "user.image")
    var image: String? = "",
    @Json(name = "readat")
    var readat: String? = "",
    @Json(name="userChallengeData")
    @JvmField var userChallengeData: UserChallengeData? = null,
    @Json(name="challanegeExerciseData")
    var challengeExerciseData: ChallengeExerciseData? = null
)
