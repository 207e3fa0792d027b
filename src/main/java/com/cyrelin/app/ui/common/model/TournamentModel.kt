/*
 * Top-level response holding a message and the tournament list, each of which takes its default
 * when absent from JSON.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentModel(
  @Json(name = "message")
  val message: String = "",
  @Json(name = "tournaments")
  val tournaments: List<Tournament> = emptyList()
)
