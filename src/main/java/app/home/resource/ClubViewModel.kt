/*
 * Loads paged club data into one shared LiveData through two entry points, one using a free-form
 * type and one requesting age-group sessions. Both share the page counter and the has-more flag. A
 * load-more on one method therefore continues from the page the other last reached, and any call
 * that is not a load-more resets to page 1 first.
 */
package app.home.resource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.ClubModel
import com.cyrelin.app.ui.common.model.TopicModel
import kotlinx.coroutines.launch

class ClubViewModel(val api: ApiService, val preference: PreferenceStore) : ViewModel() {
    private var page = 1
    private var hasSessions = false
    /**
     * Topic id sent only with session requests; loadClub does not read it.
     */
    var sessionFilter: Int? = null
    val clubResource = MutableLiveData<ApiResult<ClubModel>>()
    val topics = MutableLiveData<ApiResult<TopicModel>>()

    fun loadClub(pageQuery: String?, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // Load-more is dropped when the last successful response reported no next page, and also
        // before any response has arrived, since the flag starts false.
        if (isLoadMore && !hasSessions) return

        // The page changes before the request is built; after a fresh load on page 1, a load-more
        // requests page 2.
        if (isLoadMore) page++ else page = 1

        // Loading is posted synchronously, before the coroutine starts, and carries both flags.
        clubResource.value = ApiResult.Loading(isRefresh, isLoadMore)

        viewModelScope.launch {
            val apiRequest = ApiRequest(
                page = page,
                pagesize = 20,
                type = pageQuery
            )

            val result = api.getClub(apiRequest)
            if (result is ApiResult.Success) {
                // Only a success with non-null data updates the has-more flag; errors and null
                // data keep the previous value. A null nextPage counts as 0, which means no
                // further pages.
                result.data?.let { club ->
                    hasSessions = (club.nextPage ?: 0) > 0
                }
            }
            clubResource.value = result
        }
    }

    fun loadTrainingSessions(sessionId: Int?, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        if (isLoadMore && !hasSessions) return

        if (isLoadMore) page++ else page = 1

        clubResource.value = ApiResult.Loading(isRefresh, isLoadMore)

        viewModelScope.launch {
            // sessionFilter is read when the coroutine builds the request, not when this method is
            // called.
            val apiRequest = ApiRequest(
                page = page,
                pagesize = 20,
                type = "sessions",
                ageGroupId = sessionId,
                topicId = sessionFilter
            )

            val result = api.getClub(apiRequest)
            if (result is ApiResult.Success) {
                result.data?.let { club ->
                    hasSessions = (club.nextPage ?: 0) > 0
                }
            }
            clubResource.value = result
        }
    }
}
