package app.norderel

import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import app.ui.base.BaseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Result of submitting the pre-season plan or completing a featured session: its message, or the error, in a snackbar. */
class ApiMessageHandler(private val fragment: BaseFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout? ?: return
        if (apiResponse is ApiResult.Loading) {
            layout.showLoading(emptyList<Int>())
            return
        }
        layout.showContent(emptyList<Int>())
        when (apiResponse) {
            is ApiResult.Success -> showSnackbar(layout.context, layout, apiResponse.successMessage, null, false)
            is ApiResult.ApiError -> showSnackbar(layout.context, layout, apiResponse.apiErrorMessage, null, true)
            is ApiResult.ServerError -> showSnackbar(layout.context, layout, apiResponse.errorMessage, null, true)
            is ApiResult.Idle -> showSnackbar(layout.context, layout, null, R.string.no_internet_message, true)
            else -> Unit
        }
    }
}
