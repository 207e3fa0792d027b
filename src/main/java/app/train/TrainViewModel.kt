/*
 * Loads training modes and pro sessions through ApiService and publishes them as LiveData. The
 * paired load first posts Loading for both results. It then fetches modes and sessions one after
 * the other in viewModelScope and posts them together. The no-argument load posts only the modes
 * result.
 */
package app.train

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.ProSessionModel
import com.cyrelin.app.ui.common.model.TrainModesModel
import kotlinx.coroutines.launch

class TrainViewModel(
    private val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    val trainModesLiveData: MutableLiveData<ApiResult<TrainModesModel?>?> = MutableLiveData()

    val trainModesAndPro: MutableLiveData<Pair<ApiResult<TrainModesModel?>?, ApiResult<ProSessionModel?>?>?> = MutableLiveData()

    /**
     * isFromUser goes into both Loading states, and each refresh overload delegates here.
     */
    fun trainModes(isFromUser: Boolean) {
        trainModesAndPro.value = Pair(
            first = ApiResult.Loading(isFromUser),
            second = ApiResult.Loading(isFromUser)
        )

        viewModelScope.launch {
            val trainModes = api.getTrainModes()
            // This runs only after getTrainModes returns, so the pair is posted once, holding both
            // results.
            val proSession = api.getProSessions(request = ApiRequest(mode = "train"))
            trainModesAndPro.value = Pair(trainModes, proSession)
        }
    }

    fun refreshTrainModes(isFromUser: Boolean) = trainModes(isFromUser)

    /** Reloads after a featured session ended (or on retry); a full load while nothing is shown yet. */
    fun refreshTrainModes(shown: List<*>) = trainModes(shown.isNotEmpty())

    fun refresh(isFromUser: Boolean) = trainModes(isFromUser)

    fun trainModes() {
        viewModelScope.launch {
            trainModesLiveData.value = api.getTrainModes()
        }
    }
}
