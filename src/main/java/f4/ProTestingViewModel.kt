/*
 * Loads the pro testing sections and the exercises of one item, and publishes each outcome through
 * LiveData. Each load sets Loading first and then sets the API result from a coroutine.
 */
package f4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.AlvoZoModel
import com.cyrelin.app.ui.common.model.ProTestingModel
import app.preferences.PreferenceStore
import kotlinx.coroutines.launch

class ProTestingViewModel(private val api: ApiService, private val preference: PreferenceStore) : ViewModel() {

    /**
     * Observed by the section screen, which receives Loading and then whatever the API returned.
     */
    val sectionResult = MutableLiveData<ApiResult<ProTestingModel>>()
    val exerciseResult = MutableLiveData<ApiResult<AlvoZoModel>>()

    fun proTestingSection() {
        // It is set before the coroutine starts, so observers always see Loading ahead of the
        // result.
        sectionResult.value = ApiResult.Loading(false)
        viewModelScope.launch {
            val request = ApiRequest(
                mode = "section"
            )
            sectionResult.value = api.getProTestingSection(request)
        }
    }

    /**
     * This repeats the first-load request, so it emits the same Loading value as a plain load.
     */
    fun refresh() = proTestingSection()

    /**
     * The intent is passed as the search text and the section as the source, which picks the
     * endpoint.
     */
    fun loadExercise(sectionId: Int, intent: String?, section: String?) = exercise(sectionId, intent, section)

    fun exercise(
        id: Int, search: String?, from: String?
    ) {
        exerciseResult.value = ApiResult.Loading()
        viewModelScope.launch {
            // Only the exact, case-sensitive text "Program" selects the program endpoint with
            // userProgramId. null or any other value, for example "program", calls getExercise
            // with infoId.
            val result = if (from == "Program") {
                api.getProgramExercise(
                    ApiRequest(
                        mode = "exercise",
                        userProgramId = id,
                        exerciseType = search
                    )
                )
            } else {
                api.getExercise(
                    ApiRequest(
                        mode = "exercise",
                        infoId = id,
                        search = search
                    )
                )
            }
            exerciseResult.value = result
        }
    }

    // exer: the loaded exercises of the testing exercise screen
    var exercises: List<com.cyrelin.app.ui.common.model.AlvoZo>? = null
}
