/*
 * Reports the outcome of a request answered with a SuccessMessage. Loading shows the progress
 * layout's loading state. Every other handled result restores the content and shows a snackbar: a
 * non-error one with the returned message on Success, or an error one carrying the server's error
 * text, the no-internet string or no text. A result matching none of the branches changes nothing.
 */
package app.review

import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ResponseMessageHandler(private val fragment: PlayerEvaluationRatingsFragment) :
    (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.findViewCached<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val viewState = emptyList<Nothing>()

        if (apiResponse is ApiResult.Loading) {
            layout?.showLoading(viewState)
        } else if (apiResponse is ApiResult.Success<*>) {
            val message = apiResponse.data as? SuccessMessage
            // Data that is not a SuccessMessage shows no snackbar, but the content is still
            // restored below.
            if (message != null)
                layout?.let {layout.context?.let { context ->
                    showSnackbar(
                        context, it, message.message,
                        isError = false
                    )
                } }
            apiResponse.data?.let { it as SuccessMessage }
            layout?.showContent(viewState)

        } else if (apiResponse is ApiResult.ApiError) {
            // The content is restored before each error snackbar so the loading state shown on
            // Loading does not remain behind the message.
            layout?.showContent(viewState)
            layout?.let {layout.context?.let { context ->
                showSnackbar(
                        context, it, isError = true
                )
            } }
        } else if (apiResponse is ApiResult.ServerError) {
            layout?.showContent(viewState)
            layout?.let {layout.context?.let { context ->
                showSnackbar(
                        context, it, apiResponse.errorMessage, isError = true
                )
            } }
        } else if (apiResponse is ApiResult.Idle) {
            layout?.showContent(viewState)
            layout?.let {layout.context?.let { context ->
                showSnackbar(
                        context, it, layout.getString(R.string.no_internet_message), isError = true
                )
            } }
        }
    }
}
