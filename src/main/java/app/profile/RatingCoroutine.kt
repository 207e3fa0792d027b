/*
 * Fetches a user's ratings via apiService and stores them in ratingResult.
 */
package app.profile

import app.profile.ProfileViewModel

suspend fun ProfileViewModel.rating(
    userId: Int?
) {
    ratingResult.value = apiService.rating(userId)
}
