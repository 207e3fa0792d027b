/*
 * Holds the training screen's data: loadSection marks the LiveData as loading, then fetches in
 * viewModelScope and publishes the result to the same LiveData.
 */
package app.zalnebex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.cyrelin.app.ui.common.model.ZalneBexModal
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore

class ZalneBexViewModel(
    val api: ApiService,
    val preference: PreferenceStore
) : ViewModel() {

    val liveData = MutableLiveData<ApiResult<ZalneBexModal>>()

    /** Loads the training sessions of the functional section [id]. */
    fun loadSection(id: Int) {
        // Set before the launch so observers see the loading state before any result.
        liveData.value = ApiResult.Loading()
        viewModelScope.launch { careerTraining(id) }
    }
}
