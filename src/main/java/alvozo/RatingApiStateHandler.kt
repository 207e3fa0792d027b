/*
 * Drives the rating screen from the state of its submit request: the progress layout shows loading
 * or content, failures show snackbars, and a successful completion model opens the completion
 * dialog. The route and the argument builder depend on the exercise type: Normal uses
 * CompleteNormalDialogArgs, and any other exercise type uses CompleteTrainingDialogArgs with a
 * route chosen by the entry type. Unlike the preview handler, it passes an empty list of action
 * buttons to the layout.
 */
package alvozo

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoCompleteModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingRatingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar
import app.util.navigate

class RatingApiStateHandler(private val fragment: ProTestingRatingFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResult: ApiResult<*>) {
        with(fragment) {
            // run makes the possibly null progress layout the receiver, so this below means the
            // layout and this@with means the fragment.
            findCachedView<ApiViewStateConstraintLayout>(R.id.progressLayout).run {
                when (apiResult) {
                    is ApiResult.Loading -> {
                        this?.showLoading(emptyList())
                    }
                    is ApiResult.Success<*> -> {
                        when (val data = apiResult.data) {
                            is SuccessMessage -> {
                                this?.let {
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
                            data as AlvoZoCompleteModel
                            // A missing exercise type is not Normal, so it takes the training
                            // branch.
                            if (requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE") == "Normal") {
                                fragment.navigate(
                                    R.id.action_proTestingRatingFragment_to_completeDialog,
                                    CompleteNormalDialogArgs(this@with, data)
                                )
                            } else {
                                // Only the type Program selects the programs route; any other
                                // value, including null, selects the testing route.
                                fragment.navigate(
                                    if (requireArguments().getString("INTENT_EXTRA_TYPE") == "Program")
                                        R.id.action_programsFragment_testingExercise_proTestingRatingFragment_to_completeDialog
                                    else R.id.action_testingExercise_proTestingRatingFragment_to_completeDialog,
                                    CompleteTrainingDialogArgs(this@with, data)
                                )
                            }
                        }
                        // Content is shown after navigate returns, and also when the payload is
                        // null and no dialog opens.
                        this?.showContent(emptyList())
                    }
                    is ApiResult.ApiError -> {
                        // The failure states match the preview handler: restore content, then show
                        // a non-error snackbar with no text, the server's message, or the
                        // no-internet string for Idle.
                        this?.showContent(emptyList())
                        this?.let {
                            it.context?.showSnackbar(
                                it,
                                null,
                                isError = false
                            )
                        }
                    }
                    is ApiResult.ServerError -> {
                        this?.showContent(emptyList())
                        this?.let {
                            it.context?.showSnackbar(
                                it,
                                apiResult.errorMessage,
                                isError = false
                            )
                        }
                    }
                    is ApiResult.Idle -> {
                        this?.showContent(emptyList())
                        this?.let {
                            it.context?.showSnackbar(
                                it,
                                it.getString(R.string.no_internet_message),
                                isError = false
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
