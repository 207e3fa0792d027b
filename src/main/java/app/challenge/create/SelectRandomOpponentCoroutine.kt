package app.challenge.create

/**
 * Coroutine to get select an opponent randomly
 */
internal suspend fun ChallengeViewModel.selectRandomOpponent() {
    _randomOpponentState.setValue(api.getRandomOpponent())
}
