package app.signin

suspend fun SignInViewModel.notificationCountCoroutine() {
    notificationCountResult.j(api.getNotificationCount())
}
