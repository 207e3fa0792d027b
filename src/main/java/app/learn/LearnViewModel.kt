/*
 * Exposes the learn screen's API results as LiveData. Each call sets Loading at once, then
 * launches a coroutine in viewModelScope that replaces it with the fetch result.
 */
package app.learn

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrelin.app.ui.common.model.LearnModel
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore

class LearnViewModel(private val api: ApiService, private val preference: PreferenceStore) : ViewModel() {

    val learnState = MutableLiveData<ApiResult<LearnModel>>()

    /**
     * Identical to learn(), so a refresh also reports isRefresh = false.
     */
    fun refresh() = learn()

    fun learn() {
        learnState.value = ApiResult.Loading(isRefresh = false)

        viewModelScope.launch {
            learnState.value = api.fetchLearn()
        }
    }

}
