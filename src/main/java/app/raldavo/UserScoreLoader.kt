/*
 * Submits a user's score through the view model's API and stores the response in its userScore
 * LiveData.
 */
package app.raldavo

import com.cyrelin.app.ui.home.train.career.tournament.userscore.TournamentUserScoreRequest

class UserScoreLoader(
    private val viewModel: UserScoreViewModel,
    private val score: Int,
    private val userId: String
) {

    suspend fun load() {
        val request = TournamentUserScoreRequest(score, userId)
        viewModel.userScore.value = viewModel.api.submitUserScore(request)
    }
}
