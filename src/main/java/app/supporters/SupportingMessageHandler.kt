/*
 * Turns each state of an API call result into progress-layout changes and snackbars on the given
 * fragment. Loading shows the loading state. Idle, ApiError and ServerError go back to content and
 * show an error snackbar: the no-internet text, the API error message or the server error message.
 * Success shows a non-error snackbar for a SuccessMessage payload, asks the fragment's view model
 * to fetch supporters again and then shows content.
 */
package app.supporters

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlin.jvm.internal.Lambda
import app.util.showSnackbar
import app.util.getString

/**
 * Receives one ApiResult per call. The layout is looked up afresh on every call.
 */
class SupportingMessageHandler(val fragment: SupporterListFragment) : Lambda<Unit>(1), Function1<ApiResult<*>, Unit> {
    override fun invoke(response: ApiResult<*>) {
        // When the lookup returns null, every UI step below is skipped. A Success with non-null
        // data still triggers the fetch.
        val progressLayout = fragment.findProgressLayout(R.id.progressLayout) as ApiViewStateConstraintLayout?

        when(response){
            is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList())
            }
            is ApiResult.Idle -> {
                // Idle is handled as lost connectivity, so the fixed no-internet string is shown
                // as an error.
                progressLayout?.showContent(emptyList())
                // The snackbar needs both the layout and its context, so the message is dropped if
                // either is missing.
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context, layout,
                            message = getString(layout, R.string.no_internet_message),
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context, layout,
                            message = response.apiErrorMessage,
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context, layout,
                            message = response.errorMessage,
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.Success -> {
                val data = response.data

                // Only SuccessMessage payloads give a snackbar here.
                if (data is SuccessMessage) {
                    progressLayout?.let { layout ->
                        layout.context?.let { context ->
                            showSnackbar(
                                context, layout,
                                data.message,
                                isError = false
                            )
                        }
                    }
                }

                response.data?.let {  data ->
                    val message = data as SuccessMessage
                    // The adapter decides whether this fetch is a refresh.
                    fragment.viewModel.fetchSupporters(isRefresh = fragment.supporterAdapter.shouldRefresh())
                }
                // This runs last and also runs when data is null.
                progressLayout?.showContent(emptyList())
            }
            else -> {}
        }
    }
}
