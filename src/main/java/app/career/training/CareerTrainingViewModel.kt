/*
 * Fetches career trainings for a page and publishes the outcome through a LiveData that the screen
 * observes. Each call runs in viewModelScope, so pending requests are cancelled when the ViewModel
 * is cleared.
 */
package app.career.training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.home.train.career.training.CareerTrainingRequest
import com.cyrelin.app.ui.common.model.TrainingModel
import kotlinx.coroutines.launch

class CareerTrainingViewModel(val api: ApiService, private val preference: PreferenceStore) :
        ViewModel() {

    val trainingsLiveData = MutableLiveData<ApiResult<TrainingModel>>()

    /**
     * The page number is sent as the request id; overlapping calls each set the value, so the one
     * that finishes last wins.
     */
    fun careerTraining(page: Int) {
        viewModelScope.launch {
            trainingsLiveData.value =
                    api.getCareerTraining(CareerTrainingRequest(id = page))
        }
    }

}
