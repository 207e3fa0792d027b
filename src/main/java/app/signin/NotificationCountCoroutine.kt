/*
 * Fetches the notification count and publishes the result to notificationCountResult.
 */
package app.signin

suspend fun SignInViewModel.notificationCountCoroutine() {
    notificationCountResult.value = api.getNotificationCount()
}
