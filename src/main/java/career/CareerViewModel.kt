package career

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.CareerModel
import com.cyrelin.app.ui.home.train.career.CareerRequest
import kotlinx.coroutines.launch

class CareerViewModel(
    private val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    private val _careers = MutableLiveData<ApiResult<CareerModel?>>()
    val careers: LiveData<ApiResult<CareerModel?>> = _careers

    fun loadCareers() {
        _careers.value = ApiResult.Loading()
        viewModelScope.launch {
            _careers.value = api.getCareerData(CareerRequest())
        }
    }
}
