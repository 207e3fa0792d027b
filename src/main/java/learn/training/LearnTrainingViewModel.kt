/*
 * Holds the training screen's sessions result as LiveData and starts its fetch on viewModelScope,
 * so the request is cancelled when the ViewModel is cleared.
 */
package learn.training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrelin.app.ui.common.model.LearnTrainingModal
import kotlinx.coroutines.launch
import app.preferences.PreferenceStore
import app.network.ApiResult
import app.network.ApiService

class LearnTrainingViewModel(val api: ApiService, val preference: PreferenceStore) :
    ViewModel() {

    val sessionsLiveData = MutableLiveData<ApiResult<LearnTrainingModal?>>()

    fun reloadSessions(trainingId: Int) = learnTrainingSessions(trainingId)

    fun learnTrainingSessions(trainingId: Int) {
        // Set synchronously before the launch so observers see loading first. setValue must run on
        // the main thread.
        this.sessionsLiveData.value = ApiResult.Loading(false)
        viewModelScope.launch { LearnTrainingSessionsCoroutine(trainingId) }
    }
}
