package app.profilesetup

import android.content.Intent
import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity
import com.cyrelin.app.ui.common.model.UserModel
import com.cyrelin.app.ui.home.HomeActivity
import kotlinx.android.synthetic.main.activity_complete_profile.*

/** Shows the profile submit's progress; once the profile is complete the user goes home. */
class CompleteProfileStateObserver(private val activity: CompleteProfileActivity) : (ApiResult<UserModel>) -> Unit {
    override fun invoke(result: ApiResult<UserModel>) {
        val layout = activity.progressLayout
        if (result is ApiResult.Loading) layout.showLoading() else layout.showContent()
        when (result) {
            is ApiResult.Success -> {
                activity.startActivity(Intent(activity, HomeActivity::class.java))
                activity.finish()
            }
            is ApiResult.ApiError -> activity.showSnackbar(layout, result.apiErrorMessage, isError = true)
            is ApiResult.ServerError -> activity.showSnackbar(layout, result.errorMessage, isError = true)
            is ApiResult.UnauthorizedAccess -> activity.showSnackbar(layout, result.errorMessage, isError = true)
            is ApiResult.Idle -> activity.showSnackbar(layout, messageRes = R.string.no_internet_message, isError = true)
            else -> Unit
        }
    }
}
