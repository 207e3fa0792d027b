/*
 * Handles the result of a match result request for MatchResultFragment. Loading shows a spinner in
 * the progress layout. Success picks one outcome dialog and navigates to it. Each error kind
 * restores the content and shows an error snackbar. Every outcome dialog receives a title string
 * and an info string through the same two bundle keys.
 */
package app.matches.preview

import android.os.Bundle
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PrivateMatchResultModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.matches.preview.MatchResultFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import app.util.navigate

class ApiResponseHandler(val matchResultFragment: MatchResultFragment) : (Any?) -> Unit{
    override fun invoke(it: Any?) {
        // The input must be an ApiResult. The generic type is not checked at runtime, so a payload
        // of the wrong type only fails later, when its fields are read.
        val apiResponse = it as ApiResult<PrivateMatchResultModel>
        // The layout may be absent. Every use of it is null-safe, so without it the spinner and
        // snackbars are skipped, but navigation still happens.
        val progressLayout = matchResultFragment.findCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when (apiResponse) {
            is ApiResult.Loading -> progressLayout?.showLoading(emptyList())
            is ApiResult.Success -> {
                (apiResponse.data as? SuccessMessage)?.let {
                    // The snackbar is shown only when the payload is also a SuccessMessage, and it
                    // is anchored on the progress layout.
                    progressLayout?.apply {
                        context?.showSnackbar(this, it.message, isError = false)
                    }
                }
                apiResponse.data?.let { uploadScoreDocumentModel ->
                    val actionId = if (matchResultFragment.arguments?.getBoolean("INTENT_EXTRA_IS_FROM_ALERT", false) == true) {
                        R.id.action_menuAlerts_matchResultFragment_to_challengeCompleteDialog
                    } else {
                        R.id.action_matchResultFragment_to_challengeCompleteDialog
                    }
                    when {
                        (uploadScoreDocumentModel.data.isComplete == 0) ->{
                            matchResultFragment.navigate(
                                actionId = actionId,
                                bundleInit = fun(bundle: Bundle) {
                                    bundle.putString(
                                        "INTENT_EXTRA_TITLE",
                                        matchResultFragment.getString(R.string.label_thank_you)
                                    )
                                    bundle.putString(
                                        "INTENT_EXTRA_INFO",
                                        matchResultFragment.getString(R.string.msg_challenge_waiting_for_opp)
                                    )
                                }
                            )
                        }
                        (uploadScoreDocumentModel.data.isWinner == matchResultFragment.userProfile.id) -> {
                            matchResultFragment.navigate(
                                actionId = actionId,
                                bundleInit = fun(bundle: Bundle) {
                                    bundle.putString(
                                        "INTENT_EXTRA_TITLE",
                                        matchResultFragment.getString(R.string.label_congratulations)
                                    )
                                    bundle.putString(
                                        "INTENT_EXTRA_INFO",
                                        matchResultFragment.getString(R.string.msg_challenge_win)
                                    )
                                }
                            )
                        }
                        (uploadScoreDocumentModel.data.isWinner == null) ->{
                            matchResultFragment.navigate(
                                actionId = actionId,
                                bundleInit = fun(bundle: Bundle) {
                                    bundle.putString(
                                        "INTENT_EXTRA_TITLE",
                                        matchResultFragment.getString(R.string.label_abandoned)
                                    )
                                    bundle.putString(
                                        "INTENT_EXTRA_INFO",
                                        matchResultFragment.getString(R.string.msg_challenge_abandoned)
                                    )
                                }
                            )
                        }
                        else -> {
                            matchResultFragment.navigate(
                                actionId = actionId,
                                bundleInit = fun(bundle: Bundle) {
                                    bundle.putString(
                                        "INTENT_EXTRA_TITLE",
                                        matchResultFragment.getString(R.string.label_sorry)
                                    )
                                    bundle.putString(
                                        "INTENT_EXTRA_INFO",
                                        matchResultFragment.getString(R.string.msg_challenge_loss)
                                    )
                                }
                            )
                        }
                    }
                }

                // Runs after navigation has been requested, and also when the success data is
                // null.
                progressLayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                // ApiError passes a null message, so the snackbar helper chooses its own text.
                progressLayout?.showContent(emptyList())
                progressLayout?.apply {
                    context?.showSnackbar(this, null, isError = true)
                }
            }
            is ApiResult.ServerError -> {
                // The server's error message is shown as is.
                progressLayout?.showContent(emptyList())
                progressLayout?.apply {
                    context?.showSnackbar(this, apiResponse.errorMessage, isError = true)
                }
            }
            is ApiResult.Idle -> {
                // Idle is treated here as having no network connection.
                progressLayout?.showContent(emptyList())
                progressLayout?.apply {
                    context?.showSnackbar(this, getString(R.string.no_internet_message), isError = true)
                }
            }
            else -> {}
        }
    }
}
