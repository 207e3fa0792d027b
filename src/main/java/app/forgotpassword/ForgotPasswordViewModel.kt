/*
 * Sends a forgot-password request for an email and posts the ApiResult to state, a SingleLiveEvent
 * meant for one-time delivery.
 */
package app.forgotpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.ui.filter.SingleLiveEvent
import com.cyrelin.app.ui.authentication.forgotpassword.ForgotPasswordRequest
import com.cyrelin.app.ui.common.model.SuccessMessage
import kotlinx.coroutines.launch
import app.preferences.PreferenceStore

class ForgotPasswordViewModel(
    private val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    val state = SingleLiveEvent<ApiResult<SuccessMessage>>()

    val errorMessage = MutableLiveData<Int>()

    fun forgotPassword(email: String) {
        // The request runs in viewModelScope, so it is cancelled when the ViewModel is cleared and
        // its result is then dropped.
        viewModelScope.launch {
            val result: ApiResult<SuccessMessage> = api.forgotPassword(ForgotPasswordRequest(email))
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            state.value = result
        }
    }
}
