/*
 * Fetches training notifications and posts the result to trainingNotificationResult.
 */
package app.profile

suspend fun ProfileViewModel.trainingNotificationCoroutine() =
    trainingNotificationResult.postValue(apiService.trainingNotification())
