/*
 * Holds the pro session exercise screen's state: LiveData streams for categories, sections,
 * exercises and MelsaNix results, plus two countdowns. The load methods post Loading and then post
 * the ApiResult from a viewModelScope coroutine. The fetch extension functions in this package
 * post straight to the public mutable streams. ElapsedTimerListener and RemainingTimerListener
 * write startTime and endTime on each tick and post (remaining millis, finished) pairs to the
 * event streams. Several properties are aliases that read and write other fields.
 */
package app.belroVex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.player2.CountDownTimer
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.ProCategorySectionModel
import com.cyrelin.app.ui.common.model.BelroVexModel
import com.cyrelin.app.ui.common.model.MelsaNixModel
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.common.model.Training
import kotlinx.coroutines.launch
import app.preferences.PreferenceStore

class ProSessionExerciseViewModel(
    val apiService: ApiService,
    private val preferences: PreferenceStore,
) : ViewModel() {

    var currentIndex = 0
    var startTimer: CountDownTimer? = null
    var endTimer: CountDownTimer? = null
    /**
     * Milliseconds left on the start countdown. ElapsedTimerListener overwrites it on every tick
     * and reports it again from onFinish.
     */
    var startTime = 0L
    /**
     * runTraining counts down from this value, and RemainingTimerListener lowers it on each tick.
     */
    var endTime = 0L
    var hasStartTime = false
    var hasEndTime = false

    private val _proCategories = MutableLiveData<ApiResult<BelroVexModel>>()
    val proCategories: LiveData<ApiResult<BelroVexModel>> get() = _proCategories
    private val _proCategorySections = MutableLiveData<ApiResult<ProCategorySectionModel>>()
    val proCategorySections: LiveData<ApiResult<ProCategorySectionModel>>
        get() = _proCategorySections
    /**
     * This is public and mutable so the fetch extension functions can post to it; observers read
     * it through proSectionExercises.
     */
    val _proSectionExercises = MutableLiveData<ApiResult<TrainingModel>>()
    val proSectionExercises: LiveData<ApiResult<TrainingModel>>
        get() = _proSectionExercises
    val _melsaNix = MutableLiveData<ApiResult<MelsaNixModel>>()
    val melsaNix: LiveData<ApiResult<MelsaNixModel>>
        get() = _melsaNix
    /**
     * Each event is (milliseconds left, finished). The flag is true only for the event posted from
     * onFinish.
     */
    val _startTimeEvents = MutableLiveData<Pair<Long, Boolean>>()
    val startTimeEvents: LiveData<Pair<Long, Boolean>> get() = _startTimeEvents
    val _endTimeEvents = MutableLiveData<Pair<Long, Boolean>>()
    val endTimeEvents: LiveData<Pair<Long, Boolean>> get() = _endTimeEvents
    var currentTitle: String? = ""
    var currentSubtitle: String = ""

    fun loadProCategories(infoId: Int, type: String) {
        _proCategories.postValue(ApiResult.Loading())
        viewModelScope.launch {
            val result = apiService.getProCategories(ApiRequest(typeId = infoId, type = type))
            _proCategories.postValue(result)
        }
    }

    fun loadProCategorySections(infoId: Int?) {
        _proCategorySections.postValue(ApiResult.Loading())
        viewModelScope.launch {
            val result = apiService.getProCategorySections(ApiRequest(infoId = infoId, type = "section"))
            _proCategorySections.postValue(result)
        }
    }

    // Names the pro session exercise screen and its handlers use for the members above.
    var unusedIndex: Int
        get() = currentIndex
        set(value) { currentIndex = value }
    /**
     * isSectionComplete is hasEndTime under another name, so writing either one changes the other.
     */
    var isSectionComplete: Boolean
        get() = hasEndTime
        set(value) { hasEndTime = value }
    val remaining: Long get() = endTime
    var startDate: String?
        get() = currentTitle
        set(value) { currentTitle = value }

    /** Sends the finished exercise [session] as complete. */
    fun fetchTrainingExercises(session: Training?, startDate: String?) {
        // Only session is passed on, and fetchMelsaNix posts its result to melsaNix.
        viewModelScope.launch { fetchMelsaNix(session) }
    }

    /** Starts the rest countdown over [endTime]. */
    fun runTraining() {
        endTimer = RemainingTimerListener(this, endTime).start()
    }
}
