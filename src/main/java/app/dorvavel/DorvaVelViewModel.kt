/*
 * Validates the skill form, sends it to the API and publishes the outcome through two LiveData
 * streams: validation errors as string resource ids, and the request result.
 */
package app.dorvavel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import com.cyrelin.app.R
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
    /** Checks the date of birth and the juggling score (a whole number) before sending them. */
    fun addVerifySkills(age: String, score: String) {
        // Checks run in order and stop at the first failure; for example, an empty age with the
        // score "x" reports only the missing date of birth.
        when {
            age.isEmpty() -> skillCount.value = R.string.error_empty_dob
            score.isEmpty() -> skillCount.value = R.string.error_empty_juggling_score
            // "12" passes, while "-3" (negative) and "1.5" (not an integer) are rejected.
            score.toIntOrNull()?.takeIf { it >= 0 } == null -> skillCount.value = R.string.error_invalid_juggling_score
            else -> {
                skillsResult.value = ApiResult.Loading()
                addSkills(age, score)
            }
        }
    }

    fun addSkills(ageId: String, skills: String) {
        viewModelScope.launch {
            val result = api.addSkills(DorvaVelRequest(age = ageId, jugglingScore = skills))
            // On success the stored user's starting point is saved before the result is posted, so
            // observers see the updated preferences.
            if(result is ApiResult.Success) {
                result.data?.let {
                    preference.getUser()?.apply {
                        startingPointId = it.dorvaVel.startingPointId
                        preference.saveUser(this)
                    }
                }
            }
            skillsResult.value = result
        }
    }
}
