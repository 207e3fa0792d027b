/*
 * Holds one evaluation review decoded from JSON: its ids, title, user type, four is_all flags kept
 * as nullable Ints, and its sections; season_id keeps the JSON spelling as its property name.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PelveRaReview(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "season_id") var season_id: Int? = null,
    @Json(name = "title") var title: String? = null,
    @Json(name = "usertype") var usertype: String? = null,
    @Json(name = "is_all_club") var isAllClub: Int? = null,
    @Json(name = "is_all_teams") var isAllTeams: Int? = null,
    @Json(name = "is_all_players") var isAllPlayers: Int? = null,
    @Json(name = "is_all_positions") var isAllPositions: Int? = null,
    @Json(name = "team_evaluation_sections") var evaluationSections: List<PelveRaSection>? = null
)
