/*
 * Reacts to each network state of the preview screen's request by switching the progress layout
 * between loading and content, showing snackbars, and setting up the begin-session button. On a
 * successful payload it decides the button's visibility and label from the type argument and from
 * whether any item is still incomplete. It then hands the item list to PreviewExercisesUpdater,
 * which fills the adapter. The progress layout lookup may give null, so every use of it goes
 * through a safe call.
 */
package alvozo

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingPreviewFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull

class PreviewApiStateHandler(private val fragment: ProTestingPreviewFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResult: ApiResult<*>) {
        with(fragment) {
            val progressLayout = findViewCached<ApiViewStateConstraintLayout>(R.id.progressLayout)
            when (apiResult) {
                is ApiResult.Loading -> with(progressLayout) {
                    this?.showLoading(actionButtonIds)
                }
                is ApiResult.Success -> {
                    // A SuccessMessage payload is shown as a snackbar with isError set to true,
                    // even though the request succeeded.
                    when (val data = apiResult.data) {
                        is SuccessMessage -> {
                            progressLayout?.let {
                                it.context?.showSnackbar(
                                    it,
                                    data.message,
                                    isError = true
                                )
                            }
                        }
                    }
                    val data = apiResult.data
                    if (data != null) {
                        data as AlvoZoModel

                        val isTesting = arguments?.getString("INTENT_EXTRA_TYPE") == "Testing"
                        // This is the first item whose isComplete is 0; it is null when every item
                        // is complete or when the list is null or empty.
                        val notCompleted = data.data?.firstOrNull { it.isComplete == 0 }
                        if (isTesting) {
                            findViewCached<AppCompatButton>(R.id.beginSessionButton).visibility =
                                View.VISIBLE
                            // For Testing the button is always shown, and its label becomes replay
                            // only when the list exists and nothing is incomplete, so an empty
                            // list also gives replay.
                            if (data.data != null && notCompleted == null) {
                                findViewCached<AppCompatButton>(R.id.beginSessionButton).setText(
                                    R.string.button_replay_workout
                                )
                            }

                        } else {
                            // Otherwise the button hides once all items are complete, e.g.
                            // isComplete values 1,1 give GONE and 1,0 give VISIBLE; a null or
                            // empty list also gives GONE.
                            findViewCached<AppCompatButton>(R.id.beginSessionButton).visibility =
                                if (notCompleted == null) View.GONE else View.VISIBLE
                        }
                        //Set Live workout Exercise
                        data.data.ifNotNull(PreviewExercisesUpdater(this))
                    }
                    // Content is restored after the list is handed over, and also when the payload
                    // is null.
                    progressLayout?.showContent(actionButtonIds)
                }
                is ApiResult.ApiError -> {
                    // Each failure state first swaps the loader back to content, then shows a
                    // non-error snackbar: no text for ApiError, the server's message for
                    // ServerError.
                    progressLayout?.showContent(actionButtonIds)
                    progressLayout?.let {
                        it.context?.showSnackbar(
                            it,
                            null,
                            isError = false
                        )
                    }
                }
                is ApiResult.ServerError -> {
                    progressLayout?.showContent(actionButtonIds)
                    progressLayout?.let {
                        it.context?.showSnackbar(
                            it,
                            apiResult.errorMessage,
                            isError = false
                        )
                    }
                }
                is ApiResult.Idle -> {
                    // Idle is treated as having no connection and shows the no-internet string.
                    progressLayout?.showContent(actionButtonIds)
                    progressLayout?.let {
                        it.context?.showSnackbar(
                            it,
                            it.getString(R.string.no_internet_message),
                            isError = false
                        )
                    }
                }
                else -> Unit
            }
        }
    }
}
