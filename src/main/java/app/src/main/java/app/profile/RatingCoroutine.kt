package app.profile

import com.cyrelin.app.ui.profile.ProfileViewModel

suspend fun ProfileViewModel.rating(
    userId: Int?
) {
    ratingResult.value = apiService.rating(userId)
}
