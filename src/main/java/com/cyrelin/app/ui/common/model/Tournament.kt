/*
 * Holds one tournament as read from JSON; every field has a default, and the adapter's constructor
 * falls back on it when a name is absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tournament(

  @Json(name = "id")
  val id: Int = 0,

  @Json(name = "isfocus")
  val isfocus: Int = 0,

  @Json(name = "name")
  val name: String = "",

  @Json(name = "round_data")
  val roundData: List<RoundData> = emptyList(),

  @Json(name = "round_no")
  val roundNo: Int = 0,

  @Json(name = "user_action")
  val userAction: String = ""
)
