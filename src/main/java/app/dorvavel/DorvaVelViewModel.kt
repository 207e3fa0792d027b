package app.dorvavel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import com.cyrelin.app.ui.common.model.VerifySkillsModel
import com.cyrelin.app.ui.home.train.skill.DorvaVelRequest
import kotlinx.coroutines.launch
import app.preferences.PreferenceStore

class DorvaVelViewModel(
    private val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {
    val skillsResult = MutableLiveData<ApiResult<VerifySkillsModel>>()
    val skillCount = MutableLiveData<Int>()
    fun addSkills(ageId: String, skills: String) {
        viewModelScope.launch {
            val result = api.addSkills(DorvaVelRequest(skills, ageId))
            if(result is ApiResult.Success) {
                result.data?.let {
                    preference.getUser()?.apply {
                        startingPointId = it.dorvaVel.id
                        preference.saveUser(this)
                    }
                }
            }
            skillsResult.value = result
        }
    }
}
