package alerts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.Notification
import com.cyrelin.app.ui.common.model.NotificationModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.TeamResourceModel
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody

class AlertsViewModel(val apiService: ApiService, val preferences: PreferenceStore) : ViewModel() {

    val notifications = MutableLiveData<ApiResult<NotificationModel>>()
    val supporterRequestState = MutableLiveData<ApiResult<SuccessMessage>>()
    val challengeState = MutableLiveData<ApiResult<SuccessMessage>>()
    val zaldaNixState = MutableLiveData<ApiResult<TeamResourceModel>>()
    var page = 1

    /** First page (or the next one when [isLoadMore]); the list shows the signed-in user's alerts. */
    fun loadNotifications(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        page = if (isLoadMore) page + 1 else 1
        notifications.value = ApiResult.Loading(isRefresh, isLoadMore)
        viewModelScope.launch {
            notifications.value = apiService.getAllNotifications(ApiRequest(page = page, pagesize = 10))
        }
    }

    fun acceptRejectSupporterRequest(notification: Notification?, accept: Int) {
        supporterRequestState.value = ApiResult.Loading()
        viewModelScope.launch {
            supporterRequestState.value = apiService.acceptRejectSupportRequest(
                ApiRequest(userId = notification?.fromId, notificationId = notification?.id, accept = accept)
            )
        }
    }

    fun acceptRejectChallenge(challengeId: Int, status: Int) {
        challengeState.value = ApiResult.Loading()
        viewModelScope.launch {
            challengeState.value = apiService.acceptRejectChallenge(
                null, null, mapOf(
                    "challenge_id" to challengeId.toString().toRequestBody(),
                    "is_opponent_accept" to status.toString().toRequestBody()
                )
            )
        }
    }

    fun getTeamResource(id: Int) {
        zaldaNixState.value = ApiResult.Loading()
        viewModelScope.launch { zaldaNixState.value = apiService.getZaldaNix(id) }
    }
}
