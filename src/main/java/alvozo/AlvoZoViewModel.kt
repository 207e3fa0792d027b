/*
 * Holds the state of an exercise screen: it calls ApiService to complete program or testing
 * exercises, load efforts and save an effort, and posts each ApiResult through a one-shot
 * SingleLiveEvent. Both launchRequest overloads share saveJob, so starting a completion cancels
 * any that is still running. Two countdown timers live here. Their callback classes write the
 * remaining millis into primaryTimerMillis and secondaryTimerMillis, and post (remaining,
 * finished) pairs to the timer LiveData.
 */
package alvozo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.Effort
import com.cyrelin.app.ui.common.model.EffortsModel
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import app.ui.filter.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.ApiService
import app.player2.CountDownTimer
import app.preferences.PreferenceStore

class AlvoZoViewModel(public val apiService: ApiService, public val preferenceStore: PreferenceStore) : ViewModel()
{
	public var currentPage: Int = 0
	public var primaryTimerMillis: Long = 0
	/**
	 * Remaining rest time. Callers set it before startDurationTimer, and each tick overwrites it,
	 * so a restart resumes from the last tick.
	 */
	public var secondaryTimerMillis: Long = 0
	public var primaryCountDownTimer: CountDownTimer? = null
	public var secondCountDownTimer: CountDownTimer? = null
	public var isPaused: Boolean = false
	public var isRunning: Boolean = false
	public var currentEffort: Effort? = null
	public var saveJob: Job? = null
	public val completeLiveData: SingleLiveEvent<ApiResult<AlvoZoCompleteModel>> = SingleLiveEvent()
	public val effortsLiveData: SingleLiveEvent<ApiResult<EffortsModel>> = SingleLiveEvent()
	public val saveLiveData: SingleLiveEvent<ApiResult<SuccessMessage>> = SingleLiveEvent()
	/**
	 * Each value pairs the remaining millis with a finished flag; the flag is true only for the
	 * final value posted from onFinish.
	 */
	public val primaryTimerLiveData: MutableLiveData<Pair<Long, Boolean>> = MutableLiveData<Pair<Long, Boolean>>()
	public val secondTimerLiveData: MutableLiveData<Pair<Long, Boolean>> = MutableLiveData<Pair<Long, Boolean>>()
	public var searchQuery: String = ""
	public var exercises: MutableList<AlvoZo> = mutableListOf<AlvoZo>()
	// Cancels a pending completion request before starting a new one
	fun launchRequest(
		idType: Any?,
		iSaved: String,
		iProgramId: Int? = null,
		testingName: String? = null,
		playerId: String? = null,
		userId: String? = null,
		rating: String? = null,
		sessionType: String,
	)
	{
		// Cancelling the previous job keeps two overlapping completion requests from both posting
		// to completeLiveData.
		saveJob?.cancel()
		saveJob = viewModelScope.launch {
			// Unlike the other overload, this one posts no Loading state first. Any sessionType
			// other than exactly "Program" goes to the testing endpoint. Strings go through
			// toIntOrNull, so "12" sends 12, while "12.5" or null sends null.
			if (sessionType != "Program") completeLiveData.value = apiService.completeTestingExercise(ApiRequest(proTestingExerciseId = idType, score = iSaved.toIntOrNull(), idpId = playerId?.toIntOrNull(), type = testingName, playerId = userId?.toIntOrNull(), notificationId = rating))
			else completeLiveData.value = apiService.completeProgramExercise(ApiRequest(userProgramId = iProgramId, programExerciseId = idType, score = iSaved.toIntOrNull(), idpId = playerId?.toIntOrNull(), type = testingName, playerId = userId?.toIntOrNull(), notificationId = rating))
		}
	}

	public fun getEfforts()
	{
		// No Job tracks this call, so repeated calls run side by side and each posts its own
		// result.
		viewModelScope.launch { effortsLiveData.value = apiService.getEfforts() }
	}

	public fun saveEffort(sessionType: String?, exercise_id: Any?, i: Int?, iProgramId: Int?, program_id: String?, note: String?, id: Any?)
	{
		// Only a sessionType of exactly "Testing" builds a testing request. Null or any other
		// value builds a program request, with id sent as userProgramId.
		viewModelScope.launch {
			saveLiveData.value = apiService.saveEffort(
				if (sessionType == "Testing") ApiRequest(proTestingExerciseId = exercise_id, proTestingSectionId = i, effortId = iProgramId, pExerciseType = "Testing", score = program_id?.toIntOrNull(), notificationId = note)
				else ApiRequest(userProgramId = id, programExerciseId = exercise_id, programSectionId = i, effortId = iProgramId, pExerciseType = "Program", score = program_id?.toIntOrNull(), notificationId = note)
			)
		}
	}

	// exer: the names the exercise screens (normal, live, manual) use
	val completeResult get() = completeLiveData
	val primaryTimeState = TimerState(primaryTimerLiveData)
	val secondaryTimeState = TimerState(secondTimerLiveData)
	/**
	 * primaryTimer and secondaryTimer read and write the same fields the callbacks clear, so a
	 * finished timer shows as null under either name.
	 */
	var primaryTimer: CountDownTimer?
		get() = primaryCountDownTimer
		set(value) { primaryCountDownTimer = value }
	var secondaryTimer: CountDownTimer?
		get() = secondCountDownTimer
		set(value) { secondCountDownTimer = value }

	/** Starts the rest (secondary) countdown that follows a finished exercise. */
	fun startDurationTimer()
	{
		// Cancelling first keeps at most one rest countdown feeding secondTimerLiveData.
		secondCountDownTimer?.cancel()
		secondCountDownTimer = SecondaryTimerCallback(this, secondaryTimerMillis).start()
	}

	/** Completes the exercise(s) on the server: a program's exercise, otherwise a testing exercise. */
	fun launchRequest(exerciseId: Any?, exerciseType: String, programId: Int?, timeTaken: String? = null, weights: String? = null, type: String)
	{
		saveJob?.cancel()
		// Posted synchronously, before the request starts, so observers see Loading at once, even
		// when this call replaces a job that was cancelled before it posted.
		completeLiveData.value = ApiResult.Loading()
		saveJob = viewModelScope.launch {
			completeLiveData.value = if (type == "Program") apiService.completeProgramExercise(ApiRequest(userProgramId = programId, programExerciseId = exerciseId, pExerciseType = exerciseType, time = timeTaken, weight = weights))
			else apiService.completeTestingExercise(ApiRequest(proTestingExerciseId = exerciseId, pExerciseType = exerciseType, time = timeTaken, weight = weights))
		}
	}
}
