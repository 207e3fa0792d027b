/*
 * Takes each ApiResult it is given and drives the dialog's progressLayout between loading and
 * content states; a Success with non-null data also navigates to the congrats dialog. The
 * navigation action depends on the dialog's INTENT_EXTRA_IS_PROGRAM argument, so one observer
 * serves both navigation graphs. ApiError, ServerError and Idle each restore content and show an
 * error snackbar, with Idle using the no-internet text.
 */
package createprogram

import com.cyrelin.app.R
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramClubProgramDialog
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.navigate
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import app.util.BundleEmptyActionThree

class ClubProgramNavigationObserver(val dialog: CreateProgramClubProgramDialog) : (ApiResult<*>) -> Unit {
    override fun invoke(it: ApiResult<*>) {
        // The layout is looked up again on every call and is null when the dialog has no view;
        // then all layout updates are skipped, but navigation on success still runs.
        val progressLayout = dialog.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (it) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList())
            }
            is ApiResult.Success -> {
                // A Success with null data does not navigate and only restores content.
                it.data?.let {
                    // A missing INTENT_EXTRA_IS_PROGRAM counts as false and picks the second
                    // action; requireArguments throws if the dialog has no arguments bundle at
                    // all.
                    if (dialog.requireArguments().getBoolean("INTENT_EXTRA_IS_PROGRAM", false))
                        dialog.navigate(
                            R.id.action_programsFragment_createProgramLengthDialog_to_createProgramCongratsDialog,
                            BundleEmptyActionThree
                        )
                    else
                        dialog.navigate(
                            R.id.action_createProgramLengthDialog_to_createProgramCongratsDialog,
                            BundleEmptyActionThree
                        )
                }
                // Runs whether or not data was null, so the loading state never outlives a
                // Success.
                progressLayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                // ApiError passes message = null, leaving the text to showSnackbar.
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
                // Only this branch forwards a message carried by the result itself.
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context = context,
                            view = layout,
                            isError = true,
                            message = it.errorMessage
                        )
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is reported as the no-internet case rather than being ignored like the else
                // branch.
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
