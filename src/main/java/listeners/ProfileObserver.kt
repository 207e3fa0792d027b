package listeners

import androidx.fragment.app.Fragment
import app.network.ApiResult
import app.preferences.PreferenceStore
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.UserModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import org.koin.java.KoinJavaComponent

/** The answer to the edited profile: saved, the session keeps the new user and the screen says so; else the error. */
class ProfileObserver(private val fragment: Fragment) : (ApiResult<UserModel>?) -> Unit {
    override fun invoke(result: ApiResult<UserModel>?) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout) ?: return
        if (result !is ApiResult.Loading) layout.showContent()
        when (result) {
            is ApiResult.Success -> {
                result.data?.user?.let { KoinJavaComponent.get<PreferenceStore>(PreferenceStore::class.java).saveUser(it) }
                showSnackbar(fragment.context, layout, result.data?.message?.takeIf { it.isNotEmpty() })
            }
            is ApiResult.ApiError -> showSnackbar(fragment.context, layout, result.apiErrorMessage, isError = true)
            is ApiResult.ServerError -> showSnackbar(fragment.context, layout, result.errorMessage, isError = true)
            is ApiResult.UnauthorizedAccess -> showSnackbar(fragment.context, layout, result.errorMessage, isError = true)
            is ApiResult.Idle -> showSnackbar(fragment.context, layout, messageRes = R.string.no_internet_message, isError = true)
            else -> {}
        }
    }
}
