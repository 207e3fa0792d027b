package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.GalleryModel
import com.cyrelin.app.ui.common.model.NotesModel
import com.cyrelin.app.ui.common.model.ProfileModal
import com.cyrelin.app.ui.common.model.RatingModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.SupporterUser
import com.cyrelin.app.ui.common.model.SupporterUserModel
import com.cyrelin.app.ui.common.model.TrainingHoursModel
import com.cyrelin.app.ui.common.model.TrainingNotification
import com.cyrelin.app.ui.common.model.TrainingNotificationModel
import com.cyrelin.app.ui.common.model.UserModel
import kotlinx.coroutines.launch
import java.io.File

/** The profile screens' state: own or another user's profile, gallery, support, supporters lists and account. */
class ProfileViewModel(val apiService: ApiService, val userSession: PreferenceStore) : ViewModel() {

    val profileState = MutableLiveData<ApiResult<ProfileModal>>()
    val galleryState = MutableLiveData<ApiResult<GalleryModel>>()
    var currentPage = 1
    val galleryDeleteState = MutableLiveData<Pair<ApiResult<*>, Int>>()
    val uploadState = MutableLiveData<ApiResult<SuccessMessage>>()
    val trainingHoursState = MutableLiveData<ApiResult<TrainingHoursModel>>()
    val profileActionState = MutableLiveData<ApiResult<SuccessMessage>>()
    val ratingResult = MutableLiveData<ApiResult<RatingModel>>()
    val liveData = MutableLiveData<ApiResult<NotesModel>>()
    val supportersResponse = MutableLiveData<ApiResult<SupporterUserModel>>()
    val supportResponse = MutableLiveData<ApiResult<SuccessMessage>>()
    val state = MutableLiveData<ApiResult<SuccessMessage>>()
    val errorMessage = MutableLiveData<Int>()
    val deleteAccountState = MutableLiveData<ApiResult<SuccessMessage>>()
    val logoutState = MutableLiveData<ApiResult<SuccessMessage>>()
    var page = 1
    var userId: Int? = null
    var triple: Triple<Int, Double, String>? = null
        private set

    // The same states under the names the extension files write them
    val deleteGalleryImageResult get() = galleryDeleteState
    val galleryImageResult get() = galleryDeleteState
    val uploadProfileResult get() = uploadState
    val trainingHoursLiveData get() = trainingHoursState
    val playerNotesResult get() = liveData
    val deleteAccountResult get() = deleteAccountState
    val updatePasswordResult get() = state

    fun setUserId(id: Int) {
        userId = id
    }

    fun setTriple(value: Triple<Int, Double, String>) {
        triple = value
    }

    /** Hours trained in [mode] over the period [days] (Year, Month or Week) by the user. */
    fun loadTrainingHours(mode: String, days: String, userId: Int?) {
        trainingHoursState.value = ApiResult.Loading()
        viewModelScope.launch {
            trainingHoursState.value = apiService.getHoursSpent(userId, ApiRequest(mode = mode, duration = days))
        }
    }

    fun uploadProfilePic(file: File) {
        uploadState.value = ApiResult.Loading()
        viewModelScope.launch { uploadProfileCoroutine(file) }
    }

    suspend fun deleteGalleryImageCoroutine(galleryId: Int?, position: Int) = deleteGalleryImage(this, galleryId, position)

    fun update(userId: Int?) {
        liveData.value = ApiResult.Loading()
        viewModelScope.launch { playerNotes(userId) }
    }

    fun loadRating(userId: Int?) {
        ratingResult.value = ApiResult.Loading()
        viewModelScope.launch { rating(userId) }
    }

    fun loadProfile(userId: Int?) {
        profileState.value = ApiResult.Loading()
        viewModelScope.launch { profileState.value = apiService.getProfile(userId) }
        loadProfile(userId, false)
    }

    /** The gallery, from the first page or the next one when [isLoadMore]. */
    fun loadProfile(userId: Int?, isLoadMore: Boolean) {
        currentPage = if (isLoadMore) currentPage + 1 else 1
        galleryState.value = ApiResult.Loading(isLoadMore = isLoadMore)
        viewModelScope.launch {
            galleryState.value = apiService.getProfileImages(ApiRequest(userId = userId, page = currentPage, pagesize = 10))
        }
    }

    /** Asks to support the user, cancels a pending request or stops supporting, as the user's state says. */
    fun updateSupport(user: SupporterUser) {
        profileActionState.value = ApiResult.Loading()
        viewModelScope.launch { profileActionState.value = support(user) }
    }

    fun toggleSupport(supporterUser: SupporterUser?) = changeSupport(supporterUser)

    fun changeSupport(user: SupporterUser?) {
        supportResponse.value = ApiResult.Loading()
        viewModelScope.launch { supportResponse.value = support(user) }
    }

    private suspend fun support(user: SupporterUser?): ApiResult<SuccessMessage> {
        val request = ApiRequest(userId = user?.id)
        return when {
            user?.isRequested == 1 -> apiService.cancelSupportRequest(request)
            user?.isSupport == 1 -> apiService.removeSupport(request)
            else -> apiService.sendSupportRequest(request)
        }
    }

    /**
     * Supporters (or, when [isSupportingList], the users supported) matching [searchQuery] (the last query when not
     * given), paged: [isLoadMore] reads the next page, anything else the first; a refresh keeps the list shown.
     */
    fun fetchSupporters(
        searchQuery: String? = query,
        isRefreshOrLoadMore: Boolean = false,
        isLoadMore: Boolean = false,
        isRefresh: Boolean = false
    ) {
        val last = supportersResponse.value
        if (isLoadMore && (last !is ApiResult.Success || last.data?.nextPage.let { it == null || it == 0 })) return
        query = searchQuery.orEmpty()
        page = if (isLoadMore) page + 1 else 1
        supportersResponse.value = ApiResult.Loading(isRefresh = !isLoadMore && (isRefresh || isRefreshOrLoadMore), isLoadMore = isLoadMore)
        viewModelScope.launch {
            val request = ApiRequest(page = page, pagesize = 10, search = query)
            supportersResponse.value =
                if (isSupportingList) apiService.fetchSupporting(request) else apiService.fetchSupporters(request)
        }
    }

    fun updatePassword(password: String) {
        state.value = ApiResult.Loading()
        viewModelScope.launch { updatePasswordCoroutine(password) }
    }

    fun logout() {
        logoutState.value = ApiResult.Loading()
        viewModelScope.launch {
            val result = apiService.logout()
            if (result is ApiResult.Success) onAccountDeleted()
            logoutState.value = result
        }
    }

    fun deleteAccount() {
        deleteAccountState.value = ApiResult.Loading()
        viewModelScope.launch {
            val result = apiService.deleteAccount()
            if (result is ApiResult.Success) onAccountDeleted()
            deleteAccountState.value = result
        }
    }

    /** The session ends: the stored user and token are forgotten. */
    fun onAccountDeleted() = userSession.clear()

    // edit profile, training notifications, supporters lists
    var query = ""
    var isSupportingList = false
    val supporters get() = supportersResponse
    val supporting get() = supportersResponse
    val apiState = MutableLiveData<ApiResult<*>>()
    val editResult = MutableLiveData<ApiResult<UserModel>>()
    val profileResult get() = editResult
    val notificationsState = MutableLiveData<ApiResult<TrainingNotificationModel>>()
    val trainingNotificationResult get() = notificationsState
    val saveState = MutableLiveData<ApiResult<SuccessMessage>>()
    val result get() = saveState

    fun getTrainingNotifications() {
        notificationsState.value = ApiResult.Loading()
        viewModelScope.launch { trainingNotificationCoroutine() }
    }

    /** Saves the week's schedule (the days the adapter holds). */
    fun saveTrainingNotifications(items: ArrayList<TrainingNotification?>) {
        saveState.value = ApiResult.Loading()
        viewModelScope.launch { saveTrainingNotifications(items.filterNotNull().toMutableList()) }
    }
}
