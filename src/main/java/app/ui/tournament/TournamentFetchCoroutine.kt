/*
 * Fetches tournaments for an id into tournamentsLiveData; setting value requires running on the
 * main thread.
 */
package app.ui.tournament

import com.cyrelin.app.ui.home.train.career.tournament.TournamentRequest

internal suspend fun TournamentViewModel.fetchTournaments(tournamentId: Int) {
    tournamentsLiveData.value =
        api.getTournaments(
            TournamentRequest(
                id = tournamentId
            )
        )
}
