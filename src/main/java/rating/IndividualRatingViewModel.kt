package rating

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.MelsaNixModel

/**
 * Shared (activity-scoped) by the exercise player and the score screens: the score entered after an individual
 * exercise, its result, and the player's "go on to the next exercise" signal.
 */
class IndividualRatingViewModel(
    val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    /** The string id of the score's error. */
    val errorLiveData = MutableLiveData<Int?>()
    val ratingLiveData get() = errorLiveData

    val resultLiveData = MutableLiveData<ApiResult<MelsaNixModel>?>()
    val ratingSubmitLiveData get() = resultLiveData

    /** Set when a tournament's result has been shown. */
    val completed = MutableLiveData<Boolean>()

    /** The exercise the score was entered for. */
    var exerciseIndex = 0

    private val nextExercise = MutableLiveData<Boolean>()
    val nextExerciseLiveData: LiveData<Boolean> = nextExercise

    fun next(isNext: Boolean) {
        nextExercise.value = isNext
    }
}
