/*
 * Holds the API and preference dependencies plus two LiveData fields: the score submission result,
 * which UserScoreLoader fills, and an error message resource id.
 */
package app.raldavo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.TournamentUserScoreModel

class UserScoreViewModel(val api: ApiService, val preference: PreferenceStore) : ViewModel() {
    val userScore = MutableLiveData<ApiResult<TournamentUserScoreModel>>()
    val errorMessageId = MutableLiveData<Int>()
}
