/*
 * Turns each ApiResult into a UI state on the fragment's progress layout. The handler is a
 * function object, so it can be passed wherever an (ApiResult<*>) -> Unit callback is expected.
 * Loading shows the loading state. Every other handled result shows the content again and may show
 * a snackbar: Success does so only for a SuccessMessage payload, the two error types use their own
 * messages, and Idle uses the no_internet_message string.
 */
package app.ui.fallreview

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.goal.setting.idp.fallreview.FallReviewFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar

class FallReviewNotifyHandler(
    private val fragment: FallReviewFragment
) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {

        // The layout is looked up again on every call rather than kept in a field. The nullable
        // cast lets a missing view give null, and then every branch below does nothing.
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when (apiResponse) {
            is ApiResult.Loading -> {
                layout?.showLoading(emptyList())
            }
            is ApiResult.Success -> {
                (apiResponse.data as? SuccessMessage)?.let {
                    // Any payload that is not a SuccessMessage skips the snackbar but still shows
                    // the content.
                    if (layout != null) {
                        layout.context?.let { context ->

                            showSnackbar(context = context, view = layout, message = it.message, isError = false)
                        }
                    }

                }
                val data = apiResponse.data as SuccessMessage?

                layout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                // Content is shown before the snackbar, so the loading state ends even if the
                // layout has no context.
                layout?.showContent(emptyList())

                if (layout != null) {
                    layout.context?.let { context ->
                        showSnackbar(
                            context = context,
                            view = layout,
                            message = apiResponse.apiErrorMessage,
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.ServerError -> {
                layout?.showContent(emptyList())

                if (layout != null) {
                    layout.context?.let { context ->
                        showSnackbar(
                            context = context,
                            view = layout,
                            message = apiResponse.errorMessage,
                            isError = true
                        )
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is treated as an error: it clears loading and shows the no_internet_message
                // string as an error snackbar.
                layout?.showContent(emptyList())

                if (layout != null) {
                    layout.context?.let { context ->
                        showSnackbar(
                            context = context,
                            view = layout,
                            message = getString(layout, R.string.no_internet_message),
                            isError = true
                        )
                    }
                }
            }
            else -> Unit
        }
    }
}
