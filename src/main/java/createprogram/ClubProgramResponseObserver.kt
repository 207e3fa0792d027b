/*
 * Takes ApiResult values for the same dialog, toggling progressLayout between loading and content,
 * and on Success stores the returned data on the view. A SuccessMessage payload is shown as a
 * plain snackbar; any non-null payload is then cast to ClubProgramModel and its data put in the
 * tag of programTypeTextView. The failure branches restore content first and then show an error
 * snackbar: ApiError without a message, ServerError with its errorMessage, Idle with the
 * no-internet string.
 */
package createprogram

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ClubProgramModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramClubProgramDialog
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar

class ClubProgramResponseObserver(val dialog: CreateProgramClubProgramDialog) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // Null when the dialog has no view, so every progressLayout step below becomes a no-op.
        val progressLayout = dialog.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (apiResponse) {
            is ApiResult.Loading -> progressLayout?.showLoading(emptyList())
            is ApiResult.Success -> {
                (apiResponse.data as? SuccessMessage)?.let { message ->
                    progressLayout?.let { layout ->
                        layout.context?.let { context ->
                            showSnackbar(
                                context = context, view = layout, message = message.message
                            )
                        }
                    }
                }
                // This cast is unchecked, unlike the as? above, so a non-null payload that is not
                // a ClubProgramModel throws ClassCastException here.
                apiResponse.data?.let {
                    // requireView throws when the view is gone, whereas progressLayout above just
                    // becomes null in that case.
                    dialog.requireView().findViewById<MaterialTextView>(R.id.programTypeTextView).tag =
                        (it as ClubProgramModel).data
                }
                // Content is restored only after the tag is set, so a throwing cast leaves the
                // loading state showing.
                progressLayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                // Same recovery order as the other failure branches: leave loading first, then
                // report.
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context = context,
                            view = layout,
                            isError = true,
                            message = null
                        )
                    }
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context = context,
                            view = layout,
                            isError = true,
                            message = apiResponse.errorMessage
                        )
                    }
                }
            }
            is ApiResult.Idle -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context = context,
                            view = layout,
                            isError = true,
                            message = progressLayout.getString(R.string.no_internet_message)
                        )
                    }
                }
            }
            else -> Unit
        }
    }
}
