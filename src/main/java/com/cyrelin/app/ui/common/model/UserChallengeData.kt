/*
 * Holds one challenge record decoded by Moshi from JSON: each user's result text, a type string,
 * and integer flags for completion and opponent acceptance.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter; every property defaults to null, so a key missing from the
 * JSON leaves that property null.
 */
@JsonClass(generateAdapter = true)
data class UserChallengeData (
    @Json(name = "from_user_result") @JvmField var fromUserResult: String? = null,
    @Json(name = "is_complete") @JvmField var isComplete: Int ? = null,
    @Json(name = "is_opponent_accept") var isOpponentAccept: Int? = null,
    @Json(name = "to_user_result") @JvmField var toUserResult: String? = null,
    @Json(name = "type") @JvmField var type: String? = null
)
