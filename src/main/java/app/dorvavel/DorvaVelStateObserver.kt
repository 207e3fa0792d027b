/*
 * Reacts to each API result from the skill request by updating the dialog's progress layout and
 * messages. Loading shows progress, and every other state restores the content, with the error
 * states also showing an error snackbar. A successful result that carries data also navigates
 * onward, choosing the destination by the train mode id stored in the dialog's arguments.
 */
package app.dorvavel

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.TrainMode
import com.cyrelin.app.ui.home.train.skill.DorvaVelDialog
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.navigate

class DorvaVelStateObserver(private val dialog: DorvaVelDialog) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // The dialog may have no view at this point, so every use below is null-safe and then does
        // nothing.
        val progressLayout = dialog.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        // The same empty list is passed to every showLoading and showContent call.
        val state = emptyList<Int>()
        when (apiResponse) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(state)
            }

            is ApiResult.Success<*> -> {
                (apiResponse.data as? SuccessMessage)?.let {
                    if (progressLayout != null) {
                        progressLayout.context?.showSnackbar(progressLayout, it.message, isError = false)
                    }
                }
                apiResponse.data?.let {
                    // Reads the mode under the same key that IndividualModeArgs writes.
                    val mode = dialog.arguments?.getParcelable<TrainMode>("INTENT_EXTRA_TRAIN_MODES")
                    val intentExtra = mode?.id

                    // Ids 1, 2 and 3 go to the career, functional and individual screens, each
                    // passing the mode on; a missing mode or any other id stays on the dialog.
                    when (intentExtra) {
                        1 -> {
                            dialog.navigate(
                                R.id.action_dorvaVelDialog_to_careerFragment,
                                CareerModeArgs(mode = mode)
                            )
                        }

                        2 -> {
                            //Pass it to functional mode
                            dialog.navigate(
                                R.id.action_dorvaVelDialog_to_functionalFragment,
                                FunctionalModeArgs(mode = mode)
                            )
                        }

                        3 -> {
                            // Pass it to individual mode
                            dialog.navigate(
                                R.id.action_dorvaVelDialog_to_individualFragment,
                                IndividualModeArgs(mode = mode)
                            )
                        }
                    }
                }
                // Content is restored even when the data is null.
                progressLayout?.showContent(state)
            }

            is ApiResult.ApiError -> {
                progressLayout?.showContent(state)
                if (progressLayout != null) {
                    progressLayout.context?.showSnackbar(progressLayout, apiResponse.apiErrorMessage, isError = true)
                }
            }

            is ApiResult.ServerError -> {
                progressLayout?.showContent(state)
                if (progressLayout != null) {
                    progressLayout.context?.showSnackbar(progressLayout, apiResponse.errorMessage, isError = true)
                }
            }

            is ApiResult.Idle -> {
                progressLayout?.showContent(state)
                if (progressLayout != null) {
                    progressLayout.context?.showSnackbar(
                        progressLayout,
                        progressLayout.getString(R.string.no_internet_message),
                        isError = true
                    )
                }
            }

            else -> progressLayout?.showContent(state)
        }

    }

}
