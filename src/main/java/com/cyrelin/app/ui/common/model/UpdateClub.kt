/*
 * Maps the JSON keys is_player_pay, message, plans and status. Each property has a non-null
 * default: zero, an empty string or an empty list.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateClub(
  @Json(name = "is_player_pay")
  var isPlayerPay: Int = 0,
  @Json(name = "message")
  var message: String = "",
  @Json(name = "plans")
  var plans: List<Plan> = listOf(),
  @Json(name = "status")
  var status: Int = 0
)
