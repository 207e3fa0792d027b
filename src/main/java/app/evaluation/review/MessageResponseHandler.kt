/*
 * Reports the result of an action that returns a message rather than a list. Loading shows the
 * loading state. Every other handled state brings the content back and then shows the outcome in a
 * snackbar anchored to the progress layout. All calls are skipped when the layout is not found.
 */
package app.evaluation.review

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.showSnackbar
import app.util.getString

class MessageResponseHandler(val fragment: PelveRaRatingsFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val viewState = emptyList<Int>()
        if (apiResponse is ApiResult.Loading) {
            layout?.showLoading(viewState)
        } else if (apiResponse is ApiResult.Success) {
            // A snackbar appears only for a SuccessMessage payload. Other payloads just restore
            // the content.
            val successMessage = apiResponse.data as? SuccessMessage
            if (successMessage != null && layout != null) {
                layout.context?.showSnackbar(layout, message = successMessage.message, isError = false)
            }
            val data = apiResponse.data
            if (data != null) {
                // Only the type is checked; the message is not used further.
                data as SuccessMessage
            }
            // Content is restored even when the payload was null or of another type.
            layout?.showContent(viewState)
        } else if (apiResponse is ApiResult.ApiError) {
            layout?.showContent(viewState)
            if (layout != null) {
                // The message is null here, so the text shown depends entirely on showSnackbar.
                layout.context?.showSnackbar(layout, message = null, isError = true)
            }
        } else if (apiResponse is ApiResult.ServerError) {
            layout?.showContent(viewState)
            if (layout != null) {
                layout.context?.showSnackbar(layout, message = apiResponse.errorMessage, isError = true)
            }
        } else if (apiResponse is ApiResult.Idle) {
            // Idle is reported as no internet, but the current content stays visible instead of an
            // offline screen.
            layout?.showContent(viewState)
            if (layout != null) {
                layout.context?.showSnackbar(
                    layout,
                    message = getString(layout, R.string.no_internet_message),
                    isError = true
                )
            }
        }
    }
}
