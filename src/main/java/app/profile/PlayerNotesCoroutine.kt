/*
 * Fetches a player's notes via apiService and stores them in playerNotesResult.
 */
package app.profile

import app.profile.ProfileViewModel

suspend fun ProfileViewModel.playerNotes(playerId: Int?) {
    playerNotesResult.value = apiService.playerNotes(playerId)
}
