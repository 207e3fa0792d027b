/*
 * Sends a program or exercise rating through the API on the view model's coroutine scope and
 * publishes the outcome through LiveData. The eventType string picks which API call is made and
 * what goes in the request's data field. The result always lands in testingResult. A Success that
 * carries data first sets completedLiveData to true, which advanceEvent exposes.
 */
package alvozo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore

class ProTestingRatingViewModel(
    val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    private var retryCount = 0

    val testingResult = MutableLiveData<ApiResult<AlvoZoCompleteModel>>()
    val pointsLiveData = MutableLiveData<Int>()
    val completedLiveData = MutableLiveData<Boolean>()

    fun testingRating(
        eventType: String,
        rating: String,
        list: Any?,
        eventId: Int,
        userId: String,
        comment: String
    ) {
        viewModelScope.launch {
            val liveData = testingResult
            // Only the exact, case-sensitive "Program" reaches programRating, which sends list's
            // toString as data and ignores comment. rating.toInt() throws on text such as "4.5",
            // while a non-numeric userId becomes null.
            val result = when {
                eventType != "Program" -> api.exerciseRating(
                    ApiRequest(
                        proTestingExerciseId = eventId, score = rating.toInt(), userId = userId.toIntOrNull(), data = comment
                    )
                )
                else -> api.programRating(
                    ApiRequest(
                        programExerciseId = eventId,
                        score = rating.toInt(),
                        userId = userId.toIntOrNull(),
                        data = list?.toString()
                    )
                )
            }
            // update completion
            if (result is ApiResult.Success) {
                // completed
                if (result.data != null) {
                    completedLiveData.value = true
                }
            }
            liveData.value = result
        }
    }

    // exer: the exercise whose rating is open (set by the normal exercise screen), and its completion as the screen reads it
    var selectedIndex = 0
    /**
     * Reads and writes go straight through to selectedIndex, so the two never differ.
     */
    var primaryTimeState: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }
    /**
     * Returns the same LiveData instance as completedLiveData.
     */
    val advanceEvent get() = completedLiveData
}
