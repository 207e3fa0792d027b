package app.authentication.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrelin.app.ui.common.model.SignUpModel
import com.cyrelin.app.ui.common.model.SubscriptionModel
import com.cyrelin.app.ui.common.model.SubscriptionRequest
import com.cyrelin.app.ui.common.model.UpdateClub
import com.cyrelin.app.ui.common.model.UserModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.ui.filter.SingleLiveEvent
import app.util.isValidEmail
import com.cyrelin.app.R
import app.network.ApiResult
import app.network.ApiService
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.preferences.PreferenceStore

/**
 * [SignUpViewModel] is a class which is used to communicate between Fragment/Activity and the API
 */
class SignUpViewModel(
    val api: ApiService,
    val preference: PreferenceStore
) : ViewModel() {

    /**
     * Observers of the sign-up flow:
     * [signUpResult] holds the sign-up response, [userResult] the completed profile,
     * [updateClubResult] the club code update, [subscriptionResult] the receipt verification
     * paired with [subscriptionRef], and [errorMessage] a single validation error message
     */
    val signUpResult = MutableLiveData<ApiResult<SignUpModel>>()
    val userResult = MutableLiveData<ApiResult<UserModel>>()
    val updateClubResult = MutableLiveData<ApiResult<UpdateClub>>()
    val subscriptionResult = MutableLiveData<Pair<ApiResult<SubscriptionModel>, String>>()
    val errorMessage = SingleLiveEvent<Int>()


    /**
     * [signUp] launches the sign-up request in [viewModelScope]
     * The [ApiResult] is the wrapper class which
     * represents success(Data), Error(ErrorMessage) and ServerError(HttpCodeError)
     */
    fun signUp(vararg arr: String) =
        viewModelScope.launch {
            signUpCoroutine(arr[0], arr[1], arr[2], arr[3], arr[4])
        }

    /** Checks the sign-up form (the first wrong field goes to [errorMessage]), then signs up. */
    fun signUpUser(name: String, email: String, username: String, password: String, clubCode: String?, agreed: Boolean) {
        errorMessage.value = when {
            name.isEmpty() -> R.string.error_msg_name
            !email.isValidEmail() -> R.string.error_msg_email
            username.isEmpty() -> R.string.error_msg_username
            password.length < 6 -> R.string.error_msg_password
            !agreed -> R.string.error_msg_agreement
            else -> {
                signUpResult.value = ApiResult.Loading()
                viewModelScope.launch { signUpCoroutine(name, email, username, password, clubCode) }
                return
            }
        }
    }

    fun updateClubCode(clubCode: String) =
        viewModelScope.launch {
            updateClubCodeCoroutine(clubCode)
        }


    /**
     * [completeProfile] launches the profile completion request in [viewModelScope]
     * The [ApiResult] is the wrapper class which
     * represents success(Data), Error(ErrorMessage) and ServerError(HttpCodeError)
     */
    fun completeProfile(
        formData: Ref.ObjectRef<MultipartBody.Part?>,
        formRequest: HashMap<String, RequestBody?>
    ) =
        viewModelScope.launch {
            completeProfileCoroutine(formData, formRequest)
        }

    var subscriptionRef : String = ""

    /**
     * [verifyReceipt] marks [subscriptionResult] as loading and then verifies the receipt
     * in [viewModelScope]
     * The [ApiResult] is the wrapper class which
     * represents success(Data), Error(ErrorMessage) and ServerError(HttpCodeError)
     */
    fun verifyReceipt(request: SubscriptionRequest) {
        subscriptionResult.value = Pair(ApiResult.Loading(), subscriptionRef)
        viewModelScope.launch {
            val result = api.verifyReceipt(request)
            subscriptionResult.value = Pair(result, subscriptionRef)
        }
    }


}
