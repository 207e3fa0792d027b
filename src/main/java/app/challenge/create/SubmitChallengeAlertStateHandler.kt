/*
 * Maps the API results of submitting a challenge onto the SubmitChallengeFragment's progressLayout
 * as loading, content and snackbar states. A success that carries a SuccessMessage shows that
 * message and navigates to the challenge-complete dialog. The navigation action depends on whether
 * the fragment's arguments mark it as opened from the alerts menu, and the destination's arguments
 * are filled through SubmitVotingBeginsArgsInitializer. Failures restore content and show an error
 * snackbar with the server's message, with no message for an API error, or with a no-internet text
 * for Idle.
 */
package app.challenge.create

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.create.SubmitChallengeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.navigate
import app.util.showSnackbar
import app.network.ApiResult
import app.util.getString

/**
 * API result handler implemented for the [SubmitChallengeFragment]
 * @property fragment the [SubmitChallengeFragment]
 */
class SubmitChallengeAlertStateHandler(val fragment: SubmitChallengeFragment) :
    (ApiResult<Any?>) -> Unit {
    override fun invoke(it: ApiResult<Any?>) {

        val progressLayout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        when (it) {
            is ApiResult.Loading -> progressLayout?.showLoading(emptyList())
            is ApiResult.Success<Any?> -> {
                // This is a safe cast, so data that is not a SuccessMessage gives null and shows
                // no success snackbar.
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
                    // Non-null data must be a SuccessMessage or this hard cast throws. The
                    // requireArguments call that follows throws IllegalStateException if the
                    // fragment was created without an arguments Bundle.
                    it.data as SuccessMessage
                    //navigate with the voting begins message
                    val navigationStringId:Int = if (fragment.requireArguments().getBoolean(
                            "INTENT_EXTRA_IS_FROM_ALERT",
                            false
                        )
                    ) {
                        // When INTENT_EXTRA_IS_FROM_ALERT is true, the action leaving from the
                        // alerts-menu route is used. When the flag is absent it defaults to false
                        // and the direct action below is chosen.
                        R.id.action_menuAlerts_submitChallengeFragment_to_challengeCompleteDialog
                    } else {
                        R.id.action_submitChallengeFragment_to_challengeCompleteDialog
                    }

                    // The initializer is passed along so the destination's argument Bundle
                    // receives the congratulations title and the voting-begins text.
                    fragment.navigate(
                        navigationStringId,
                        SubmitVotingBeginsArgsInitializer(fragment)
                    )

                }
                // Content is restored after every success, whether or not navigation happened.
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
