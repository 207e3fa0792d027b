package app.profilesetup

import android.widget.ArrayAdapter
import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity
import com.cyrelin.app.ui.common.model.TrainModesModel
import kotlinx.android.synthetic.main.activity_complete_profile.*

/** Fills the complete-profile screen's positions (and their spinner) from the app data. */
class CompleteProfileOptionsObserver(private val activity: CompleteProfileActivity) : (ApiResult<TrainModesModel?>?) -> Unit {
    override fun invoke(result: ApiResult<TrainModesModel?>?) {
        when (result) {
            is ApiResult.Success -> {
                activity.positions.clear()
                activity.positions.addAll(result.data?.positions.orEmpty())
                activity.positionSpinner.adapter = ArrayAdapter(
                    activity, android.R.layout.simple_spinner_item, activity.positions.map { it.name }
                ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
            }
            is ApiResult.ServerError -> activity.showSnackbar(activity.progressLayout, result.errorMessage, isError = true)
            is ApiResult.ApiError -> activity.showSnackbar(activity.progressLayout, result.apiErrorMessage, isError = true)
            is ApiResult.Idle -> activity.showSnackbar(activity.progressLayout, messageRes = R.string.no_internet_message, isError = true)
            else -> Unit
        }
    }
}
