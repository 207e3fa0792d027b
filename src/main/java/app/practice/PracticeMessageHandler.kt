/*
 * Maps each ApiResult from a practice action onto the fragment's progress layout. Loading shows
 * the loading state, and every other handled result restores the content. ApiError, ServerError
 * and Idle also show an error snackbar, and Success shows a plain one when it carries a
 * SuccessMessage.
 */
package app.practice

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.coach.practice.PracticeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar

class PracticeMessageHandler(
    private val fragment: PracticeFragment
) : Function1<ApiResult<*>, Unit> {
    override fun invoke(it: ApiResult<*>) {
        // The lookup can give null, so each step below is skipped when the layout is absent.
        val layout = fragment.findCachedView<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (it) {
            is ApiResult.Loading -> {
                layout?.showLoading(emptyList())
            }

            is ApiResult.Success -> {
                (it.data as? SuccessMessage)?.let { successMessage ->
                    layout?.let { layout ->
                        layout.context?.showSnackbar(layout, message = successMessage.message, isError = false)
                    }
                }
                (it.data as SuccessMessage?)?.let { successMessage ->

                }
                // Content is restored whether or not a success message was shown.
                layout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                // The loading view is cleared before the error snackbar appears.
                layout?.showContent(emptyList())
                layout?.let { layout ->
                    layout.context?.showSnackbar(layout, message = it.apiErrorMessage, isError = true)
                }
            }

            is ApiResult.ServerError -> {
                layout?.showContent(emptyList())
                layout?.let { layout ->
                    layout.context?.showSnackbar(layout, message = it.errorMessage, isError = true)
                }
            }

            is ApiResult.Idle -> {
                // Idle is reported to the user as lost connectivity, using the no-internet string.
                layout?.showContent(emptyList())
                layout?.let { layout ->
                    layout.context?.showSnackbar(
                        layout,
                        message = layout.getString(R.string.no_internet_message),
                        isError = true
                    )
                }

            }
            else -> Unit
        }
    }
}
