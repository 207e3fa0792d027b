package app.individual

import app.network.ApiResult
import app.train.showApiError
import app.util.getString
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IndividualModel
import com.cyrelin.app.ui.home.train.individual.IndividualFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Shows the individual categories of [fragment], or the empty, error or no-internet state. */
class IndividualResponseHandler(private val fragment: IndividualFragment) : (ApiResult<IndividualModel>) -> Unit {

    override fun invoke(result: ApiResult<IndividualModel>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout) ?: return
        when (result) {
            is ApiResult.Loading -> layout.showLoading()
            is ApiResult.Success -> {
                fragment.individualAdapter.clear()
                fragment.individualAdapter.setItems(result.data?.data ?: emptyList<Any>())
                if (fragment.individualAdapter.itemCount == 0) {
                    layout.showState(
                        message = getString(layout, R.string.no_record_found),
                        buttonTextRes = R.string.button_refresh, listener = fragment
                    )
                } else {
                    layout.showContent()
                }
            }
            is ApiResult.ServerError -> layout.showApiError(ApiResult.ApiError(result.errorMessage), fragment)
            is ApiResult.ApiError -> layout.showApiError(result, fragment)
            is ApiResult.Idle -> layout.showState(
                R.drawable.ic_no_internet_24dp, titleRes = R.string.no_internet_title,
                messageRes = R.string.no_internet_message, buttonTextRes = R.string.button_try_again,
                listener = fragment, isNetworkError = true
            )
            else -> {}
        }
    }
}
