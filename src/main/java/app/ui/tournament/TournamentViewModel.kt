/*
 * Holds the API service and preference store for the tournament screen, plus a LiveData of
 * ApiResult<TournamentModel> that fetchTournaments fills and observers read.
 */
package app.ui.tournament

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiResult
import app.network.ApiService
import com.cyrelin.app.ui.common.model.TournamentModel
import app.preferences.PreferenceStore

class TournamentViewModel(
    internal val api: ApiService,
    private val preference: PreferenceStore
) :
    ViewModel() {
    // Live data
    internal val tournamentsLiveData =
        MutableLiveData<ApiResult<TournamentModel>>()
}
