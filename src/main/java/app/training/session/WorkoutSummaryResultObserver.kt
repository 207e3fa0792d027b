/*
 * Maps an ApiResult for the WorkoutSummaryFragment onto its progress layout, which here only
 * switches between loading and empty content. On success it shows the server's message if the
 * payload is a SuccessMessage. It leaves the screen through onBackPressed whenever any payload is
 * present. Every failure restores the content and explains itself in a snackbar.
 */
package app.training.session

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.program.session.type.WorkoutSummaryFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.network.ApiResult.ApiError
import app.network.ApiResult.Idle
import app.network.ApiResult.Loading
import app.network.ApiResult.ServerError
import app.network.ApiResult.Success
import app.util.getString
import app.util.showSnackbar

class WorkoutSummaryResultObserver(private val fragment: WorkoutSummaryFragment) :
    (ApiResult<*>) -> Unit {

    override fun invoke(result: ApiResult<*>) {
        val layout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        val emptyItems = emptyList<Any>()

        when (result) {
            is Loading -> layout?.showLoading(emptyItems)

            is Success<*> -> {
                // A payload of another type skips this snackbar but still closes the screen below.
                // A null payload does neither.
                val message = result.data as? SuccessMessage
                if (message != null && layout != null) {
                    layout.context?.let {
                        showSnackbar(it, layout, message.message, null, false)
                    }
                }

                result.data?.let {
                    fragment.requireActivity().onBackPressed()
                }

                // Runs for every Success, so the loading view is cleared even when the screen is
                // not closed.
                layout?.showContent(emptyItems)
            }

            is ApiError -> {
                layout?.showContent(emptyItems)

                if (layout != null) {
                    layout.context?.let {
                        // ApiError passes null for both the text and the resource, so no server
                        // wording is shown.
                        showSnackbar(it, layout, null, null, true)
                    }
                }
            }

            is ServerError -> {
                layout?.showContent(emptyItems)
                if (layout != null) {
                    layout.context?.let {
                        showSnackbar(it, layout, result.errorMessage, null, true)
                    }
                }

            }

            is Idle -> {
                // Idle is reported with the no-internet text, resolved through the layout's
                // resources.
                layout?.showContent(emptyItems)
                if (layout != null) {
                    layout.context?.let {
                        showSnackbar(
                            it,
                            layout,
                            getString(layout, R.string.no_internet_message),
                            null,
                            true
                        )
                    }
                }
            }
            else -> {}
        }

    }
}
