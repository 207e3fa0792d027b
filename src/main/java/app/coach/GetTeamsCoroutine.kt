/*
 * Fetches teams, adopts the first team's id when none is set, and starts the schedule and player
 * loads; a failure clears teamId before teamResult is posted.
 */
package app.coach

import app.network.ApiResult

suspend fun CoachViewModel.getTeams() {
    val result = api.getTeams()
    if (result is ApiResult.Success) {
        result.data?.data?.getOrNull(0)?.let { teams ->
            if (teamId == null) {
                teamId = teams.id
            }
            loadTeamSchedules(false)
            loadPlayerInformation(teamId = teamId)
        }
    }
    if (result !is ApiResult.Success && result !is ApiResult.Loading) {
        teamId = null
    }
    teamResult.value = result
}
