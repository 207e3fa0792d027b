/*
 * Handles the ApiResult states of the request sent from GameResultDialog. Each call first hides
 * the keyboard, and Loading then shows the loading view. A Success with a non-null SuccessMessage
 * copies the result text and the you and opp fields into the dialog's selectedSchedule. It then
 * navigates to GameFragment, and ResultBundleWriter places that same schedule in the arguments.
 * ApiError, ServerError and Idle return the layout to content and show an error snackbar; Idle
 * uses the no-internet string.
 */
package coach.game.list

import androidx.appcompat.widget.AppCompatEditText
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.coach.game.GameResultDialog
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.util.getString
import app.util.showSnackbar
import app.util.hideKeyboard
import app.util.navigate
import app.util.textValue

class GameResultStateHandler(val dialog: GameResultDialog) : (ApiResult<*>) -> kotlin.Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // Runs before every state, Loading included, so the keyboard closes as soon as the request
        // starts.
        dialog.hideKeyboard(dialog.view)
        val progressLayout = dialog.getCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout?
        if (apiResponse is ApiResult.Loading) {
            progressLayout?.showLoading(emptyList<Int>())
        } else if (apiResponse is ApiResult.Success) {
            val data = apiResponse.data as SuccessMessage?
            if (data != null) {
                // The schedule is changed in place only after the server confirms. If it is null,
                // the copies are skipped but navigation still runs.
                val schedule = dialog.selectedSchedule
                if (schedule != null) {
                    schedule.result = ((dialog.getCachedView(R.id.resultTextView) as MaterialTextView).textValue())
                }
                dialog.selectedSchedule?.you = ((dialog.getCachedView(R.id.youEditText) as AppCompatEditText).textValue())
                dialog.selectedSchedule?.opp = ((dialog.getCachedView(R.id.oppEditText) as AppCompatEditText).textValue())
                // ResultBundleWriter reads selectedSchedule, so the field copies above must come
                // first or the old values would be sent.
                dialog.navigate(R.id.action_gameResultDialog_to_gameFragment, { ResultBundleWriter(dialog).invoke(this) })
            }
            // Also reached with a null payload, so the loading view is cleared whether or not
            // navigation ran.
            progressLayout?.showContent(emptyList<Int>())
        } else if (apiResponse is ApiResult.ApiError) {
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
            progressLayout?.showContent(emptyList<Int>())
            val ctx = progressLayout?.getContext()
            if (ctx != null && progressLayout != null) {
                val noInternetMsg = getString(progressLayout, R.string.no_internet_message)
                showSnackbar(ctx, progressLayout, noInternetMsg, null, true)
            }
        }
    }
}
