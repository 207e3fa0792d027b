/*
 * Loads a training preview from ApiService and publishes first a loading state and then the
 * request's result through the trainingModel LiveData.
 */
package app.training.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewRequest
import kotlinx.coroutines.launch
import app.preferences.PreferenceStore
import app.network.ApiResult
import app.network.ApiService

class TrainingPreviewViewModel(
    private val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    val trainingModel = MutableLiveData<ApiResult<TrainingModel>>()

    fun loadPreview(trainingType: Int?, trainingTypeId: String?) {

        // This is set synchronously before the request, so observers see Loading at once;
        // assigning value needs the main thread.
        trainingModel.value = ApiResult.Loading(false)

        // viewModelScope runs on the main dispatcher and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            trainingModel.value = api.trainingPreview(
                TrainingPreviewRequest(
                    type = trainingTypeId,
                    id = trainingType
                )
            )
        }
    }
}
