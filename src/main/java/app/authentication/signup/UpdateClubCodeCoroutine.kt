package app.authentication.signup

import androidx.lifecycle.MutableLiveData
import com.cyrelin.app.ui.authentication.signup.SignUpRequest
import com.cyrelin.app.ui.common.model.UpdateClub
import app.network.ApiResult

/**
 * [updateClubCodeCoroutine] is a suspend function on [SignUpViewModel] that sends a [SignUpRequest]
 * holding only the club code
 * The result is set on [SignUpViewModel.updateClubResult]
 *
 * This function saves the returned plans into the preferences
 * if response is [ApiResult.Success]
 */
suspend fun SignUpViewModel.updateClubCodeCoroutine(clubCode: String) {
    val updateClubResult: MutableLiveData<ApiResult<UpdateClub>> = this.updateClubResult
    val request = SignUpRequest(clubCode = clubCode)
    val result = api.updateClubCode(request)
    if (result is ApiResult.Success) {
        result.data?.apply {
            preference.savePlans(plans)
        }
    }
    updateClubResult.value = result
}
