/*
 * Holds the functional screen's API result as LiveData: refresh first sets a Loading that is not a
 * load-more, then replaces it with whatever getFunctional returns, in a coroutine tied to this
 * ViewModel's lifetime.
 */
package functional

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrelin.app.ui.common.model.FunctionalModel
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore

class FunctionalViewModel(
    private val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    val functionalState = MutableLiveData<ApiResult<FunctionalModel>>()

    fun refresh() {
        functionalState.value = ApiResult.Loading(false)
        viewModelScope.launch {
            functionalState.value = api.getFunctional()
        }
    }
}
