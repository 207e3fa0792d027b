package app.profile

import com.cyrelin.app.ui.profile.ProfileViewModel

suspend fun ProfileViewModel.playerNotes(playerId: Int?) {
    playerNotesResult.value = apiService.playerNotes(playerId)
}
