package app.individual

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.IndividualModel
import kotlinx.coroutines.launch

/** The individual mode's categories, each with its training sections. */
class IndividualViewModel(
    private val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    private val individual = MutableLiveData<ApiResult<IndividualModel>>()
    val individualLiveData: LiveData<ApiResult<IndividualModel>> = individual

    fun fetchIndividual() {
        individual.value = ApiResult.Loading()
        viewModelScope.launch { individual.value = api.getIndividual() }
    }
}
