/*
 * Holds the terms-and-privacy fetch for the agreement screen. The fetch starts on creation,
 * publishes Loading at once, and then replaces it with the service's result in the same LiveData.
 */
package app.ui.agreement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.ApiService
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.TermsPrivacyModel
import kotlinx.coroutines.launch

class AgreementViewModel(
    private val api: ApiService,
    private val preference: PreferenceStore
) : ViewModel() {

    // terms and privacy result
    val termsPrivacyData = MutableLiveData<ApiResult<TermsPrivacyModel?>>()

    init {

        termsPrivacyModel()

    }

    fun termsPrivacyModel() {
        // Set synchronously before launching so observers see Loading before any result arrives;
        // calling this again restarts the cycle.
        termsPrivacyData.value = ApiResult.Loading()
        viewModelScope.launch {
            termsPrivacyData.value = api.getTermsPrivacy()
        }
    }

}
