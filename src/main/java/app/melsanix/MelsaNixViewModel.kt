/*
 * Drives a timed exercise screen with a video countdown and a rest countdown, and fetches exercise
 * data from the endpoint that `type` selects. Each countdown publishes pairs of remaining
 * milliseconds and a finished flag through its own LiveData. While running, each timer writes the
 * time left back into videoDuration or restDuration, so a later start counts from what remains.
 * Fragment observers react to the finished flag: the video observer is what starts the rest timer
 * and refetches data.
 */
package app.melsanix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.DebugLog
import app.network.ApiResult
import app.network.ApiService
import app.player2.CountDownTimer
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.common.model.MelsaNixModel
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixRequest
import kotlinx.coroutines.launch

internal class MelsaNixViewModel(
        private val api: ApiService, private val preference: PreferenceStore
) : ViewModel() {
    /**
     * Index into the fragment adapter's items; observers read it when the video countdown
     * finishes.
     */
    var exerciseIndex = 0
    /**
     * Holds the remaining video time in milliseconds, not the original length, once ticks have
     * run.
     */
    var videoDuration = 0L
    /**
     * Updated on each rest tick; zeroed at finish only when type is "learn".
     */
    var restDuration = 0L
    var countDownTimer: CountDownTimer? = null
    var restCountDownTimer: CountDownTimer? = null
    var isCompleted = false
    var isPaused = false
    var startDate = ""
    var note = ""
    val melsaNixLiveData: MutableLiveData<ApiResult<MelsaNixModel>> = MutableLiveData()
    /**
     * The second value is false on ticks and true once, from onFinish.
     */
    val playerCountdownLiveData: MutableLiveData<Pair<Long, Boolean>> = MutableLiveData()
    val restCountdownLiveData: MutableLiveData<Pair<Long, Boolean>> = MutableLiveData()
    var type: String = ""
    var isVideoReady = false

    fun startTimer() = startVideoCountDownTimer()
    fun updateExerciseIndex(index: Int) {
        exerciseIndex = index
    }

    /**
     * Only the three listed type values send a request; any other value, including the empty
     * default, posts nothing. Only training's id is sent, and a null training sends a null id.
     */
    fun melsaNix(training: Training?, position: Int, startDate: String) {
        DebugLog.log("${MelsaNixViewModel::class.java.simpleName} ::: melsaNix api called")
        viewModelScope.launch {
            when (type) {
                "training_exercises" -> melsaNixLiveData.value =
                        api.trainingExercises(MelsaNixRequest(training?.id))
                "learn" -> melsaNixLiveData.value =
                        api.learnExercises(MelsaNixRequest(training?.id))
                "exercise" -> melsaNixLiveData.value =
                        api.exercises(MelsaNixRequest(training?.id))
            }
        }
    }

    fun startVideoCountDownTimer() {
        // A zero or negative duration starts no timer, so observers never receive a finished pair.
        if (videoDuration <= 0) {
            return
        }
        DebugLog.log("${MelsaNixViewModel::class.java.simpleName} ::: Video Duration ::: $videoDuration")
        DebugLog.log("${MelsaNixViewModel::class.java.simpleName} ::: startCountDownTimer started")
        countDownTimer = object : CountDownTimer(videoDuration) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, starting at 30000 and ticking at 12000 leaves videoDuration at
                // 12000, and a later start counts from 12000.
                videoDuration = millisUntilFinished
                playerCountdownLiveData.value = Pair(videoDuration, false)
            }

            override fun onFinish() {
                DebugLog.log("${this::class.java.simpleName} ::: startCountDownTimer onFinish -> duration :::$videoDuration")
                // Cleared before posting, so observers reacting to the finished pair see no
                // running timer.
                countDownTimer = null
                playerCountdownLiveData.value = Pair(videoDuration, true)
            }

        }.apply { start() }
    }

    fun startRestCountDownTimer() {
        DebugLog.log("${MelsaNixViewModel::class.java.simpleName} ::: startRestCountDownTimer started")
        // Read once at start; the timer then overwrites restDuration with the remaining time on
        // each tick.
        val duration = restDuration
        restCountDownTimer = RestCountdownTimer(this, duration).apply { start() }
    }
}
