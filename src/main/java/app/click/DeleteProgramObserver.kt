/*
 * Turns the states of a program delete request into updates on the dialog's progress layout and
 * into snackbars. Loading shows the loading state. Every other handled state returns the layout to
 * its content. Success shows the server message and triggers the activity's back press, while API,
 * server and idle states show an error snackbar. The layout is looked up from the dialog view on
 * each call, so a dialog without a view gets no UI changes.
 */
package app.click

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.DeleteProgramDialog
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar

class DeleteProgramObserver(
    private val dialog: DeleteProgramDialog
) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val progresslayout =
            dialog.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (apiResponse) {
            is ApiResult.Loading -> {
                // An empty list is passed here and in every showContent call below, unlike
                // ProgramEventsResponseObserver, which passes the cancel button id.
                progresslayout?.showLoading(emptyList())
            }
            is ApiResult.Success -> {
                val data = apiResponse.data
                if (data is SuccessMessage) {
                    progresslayout?.let {
                        it.context?.let { context ->
                            showSnackbar(
                                context,
                                it,
                                message = data.message,
                                isError = false
                            )
                        }
                    }

                }
                // Any non-null payload is taken as a SuccessMessage and ends with the activity's
                // back press, after the snackbar above has been queued.
                apiResponse.data?.let {
                    it as SuccessMessage
                    dialog.requireActivity().onBackPressed()
                }


                progresslayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                progresslayout?.showContent(emptyList())
                //show snackbar
                progresslayout?.let {
                    it.context?.let { context ->
                        showSnackbar(
                            context,
                            it,
                            message = apiResponse.apiErrorMessage,
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.ServerError -> {
                progresslayout?.showContent(emptyList())
                //show snackbar
                progresslayout?.let {
                    it.context?.let { context ->
                        showSnackbar(
                            context,
                            it,
                            message = apiResponse.errorMessage,
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is treated as the no-connection case, so the message comes from the
                // no-internet string resource and not from the response.
                progresslayout?.showContent(emptyList())
                //show no internet snackbar
                progresslayout?.let {
                    it.context?.let { context ->
                        showSnackbar(
                            context,
                            it,
                            message = it.getString(R.string.no_internet_message),
                            isError = true
                        )
                    }
                }
            }
            else -> Unit
        }
    }
}
