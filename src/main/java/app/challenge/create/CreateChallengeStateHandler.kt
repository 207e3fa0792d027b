/*
 * Turns each API result of the challenge-creation request into UI on the fragment's
 * progressLayout, showing a loading state and then content again with a snackbar. A success that
 * carries a SuccessMessage shows that message and leaves the screen through the activity's back
 * press. Failures show an error snackbar with the server's message, with no message for an API
 * error, or with a no-internet text for Idle. The layout is looked up again on every call, so the
 * null-safe calls change nothing once the fragment has no view.
 */
package app.challenge.create

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.showSnackbar
import app.util.getString

/**
 * API result handler implemented for the [CreateChallengeFragment].
 * Updates the progress layout, shows a snackbar and goes back on success.
 * @property fragment the [CreateChallengeFragment]
 */
class CreateChallengeStateHandler(
    val fragment: CreateChallengeFragment
) : (ApiResult<Any?>) -> Unit {

    override fun invoke(it: ApiResult<Any?>) {

        val progressLayout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (it) {
            is ApiResult.Loading -> progressLayout?.showLoading(emptyList())
            is ApiResult.Success<Any?> -> {
                // This is a safe cast, so data of any other type gives null and no success
                // snackbar.
                val successMessage = it.data as? SuccessMessage?
                successMessage?.let { responseMessage ->
                    progressLayout?.let { layout ->
                        layout.context?.let { context ->
                            showSnackbar(
                                context,
                                layout,
                                responseMessage.message,
                                isError = false
                            )
                        }
                    }
                }
                if (it.data != null) {
                    // Any non-null data must be a SuccessMessage, because this hard cast throws
                    // ClassCastException for other types before the back press is reached.
                    it.data as SuccessMessage
                    fragment.requireActivity().onBackPressed()
                }
                // Content is restored on every success, even when data is null and the screen
                // stays open.
                progressLayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(context, layout, null, isError = true)
                    }
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(context, layout, it.errorMessage, isError = true)
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is shown to the user as a lost connection.
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context,
                            layout,
                            getString(layout, R.string.no_internet_message),
                            isError = true
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
