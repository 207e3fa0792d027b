package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentModel(
  @Json(name = "message")
  val message: String = "",
  @Json(name = "tournaments")
  val tournaments: List<Tournament> = emptyList()
)
