/*
 * Turns each ApiResult from a GameFragment request into changes on the fragment's progress layout.
 * Loading shows the loading view. Every other handled state returns the layout to content and may
 * show a snackbar: a Success shows the SuccessMessage text, ApiError and ServerError show the
 * response's error text, and Idle shows the no-internet string. States not matched by any branch
 * change nothing.
 */
package coach.game.list

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.coach.game.GameFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar

class GameMessageHandler(val fragment: GameFragment) : (ApiResult<*>) -> kotlin.Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // The layout is looked up again on each call, so a missing view yields null and each step
        // below that needs it is skipped.
        val progressLayout = fragment.getCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout?
        if (apiResponse is ApiResult.Loading) {
            progressLayout?.showLoading(emptyList<Int>())
        } else if (apiResponse is ApiResult.Success) {
            // A safe cast, so a payload of another type shows no snackbar here.
            val message = apiResponse.data as? SuccessMessage
            if (message != null && progressLayout != null) {
                val ctx = progressLayout.getContext()
                if (ctx != null) {
                    // Passes false as the last flag, where every error branch below passes true.
                    showSnackbar(ctx, progressLayout, message.message, null, false)
                }
            }
            // Fails when a non-null payload is not a SuccessMessage.
            apiResponse.data as SuccessMessage?
            progressLayout?.showContent(emptyList<Int>())
        } else if (apiResponse is ApiResult.ApiError) {
            // The layout returns to content before the snackbar, so the loading view never stays
            // up behind an error.
            progressLayout?.showContent(emptyList<Int>())
            val ctx = progressLayout?.getContext()
            if (ctx != null) {
                showSnackbar(ctx, progressLayout, apiResponse.apiErrorMessage, null, true)
            }
        } else if (apiResponse is ApiResult.ServerError) {
            progressLayout?.showContent(emptyList<Int>())
            val ctx = progressLayout?.getContext()
            if (ctx != null) {
                showSnackbar(ctx, progressLayout, apiResponse.errorMessage, null, true)
            }
        } else if (apiResponse is ApiResult.Idle) {
            // Idle is handled as a lost connection.
            progressLayout?.showContent(emptyList<Int>())
            val ctx = progressLayout?.getContext()
            if (ctx != null && progressLayout != null) {
                // The text comes from the app's no_internet_message resource, not from the
                // response.
                val noInternetMsg = getString(progressLayout, R.string.no_internet_message)
                showSnackbar(ctx, progressLayout, noInternetMsg, null, true)
            }
        }
    }
}
