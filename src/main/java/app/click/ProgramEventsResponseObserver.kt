/*
 * Applies the states of a program events request to the programs fragment. It switches the
 * progress layout between loading and content, passing the cancel button id each time, shows
 * snackbars for messages and errors, and on success fully refreshes the fragment's programs
 * adapter. A successful payload is treated as a ProgramEventModel: its list replaces the adapter
 * contents, and its total section points are passed through ifNotNull to a ProgressPointObserver.
 * The layout is looked up from the fragment view on each call, so a fragment without a view gets
 * no UI changes.
 */
package app.click

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProgramEventModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.ProgramsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.ifNotNull
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult

class ProgramEventsResponseObserver (
    private val fragment: ProgramsFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val progressLayout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val cancelButton =
            listOf(R.id.cancelButton)
        when (apiResponse) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(cancelButton)
            }
            is ApiResult.Success -> {
                val data = apiResponse.data
                if (data is SuccessMessage) {
                    progressLayout?.let {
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

                apiResponse.data?.let {
                    it as ProgramEventModel

                    //clear all previous data and replace with current data
                    fragment.programsAdapter.clear()

                    // The clear above runs even for a null or empty list, so an empty response
                    // leaves the list empty and shows no earlier events.
                    if (!it.data.isNullOrEmpty()) {
                        fragment.programsAdapter.setItems(
                            it.data?.toMutableList()!!
                        )
                    }
                    it.totalUserSectionPoints.ifNotNull(ProgressPointObserver(fragment))


                }

                // Content is shown again only after the adapter has been refilled.
                progressLayout?.showContent(cancelButton)
            }
            is ApiResult.ApiError -> {
                // Unlike the server error branch, no message argument is passed here, so the
                // snackbar shows whatever showSnackbar uses without one.
                progressLayout?.showContent(cancelButton)
                //show snackbar
                progressLayout?.let {
                    it.context?.let { context ->
                        showSnackbar(
                            context,
                            it,
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(cancelButton)
                //show snackbar
                progressLayout?.let {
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
                progressLayout?.showContent(cancelButton)
                //show no internet snackbar
                progressLayout?.let {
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
