package app.signin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch

import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import app.ui.filter.SingleLiveEvent

import com.cyrelin.app.ui.common.model.NotificationCountModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.UserModel

/**
 * Holds the sign-in screen's results for login, device token update and notification count.
 */
class SignInViewModel(
    val api: ApiService,
    val preference: PreferenceStore,
) : ViewModel() {
    val loginResult = SingleLiveEvent<ApiResult<UserModel>>()

    val notificationCountResult = SingleLiveEvent<ApiResult<NotificationCountModel>>()
    val deviceTokenResult = SingleLiveEvent<ApiResult<SuccessMessage>>()
    var requestCount: Int = 0
    val unreadCount = SingleLiveEvent<Int>()

    /** Logs in once the device token [task] is done. */
    fun execute(email: String, password: String, task: Task<String>) =
        viewModelScope.launch { loginCoroutine(email, password, task) }
}
