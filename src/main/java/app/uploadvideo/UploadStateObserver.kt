/*
 * Turns each upload result into progress-layout state and user feedback. Loading shows the
 * layout's loading state. Success shows the returned message, opens the challenge-complete dialog
 * and restores content. The error results restore content and show an error snackbar, and any
 * other result only restores content. Layout calls are skipped when the cached view is absent, but
 * navigation on success does not depend on it.
 */
package app.uploadvideo

import app.network.ApiResult
import app.util.navigate
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.create.uploadvideo.UploadVideoFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class UploadStateObserver(private val fragment: UploadVideoFragment) : (ApiResult<SuccessMessage>) -> Unit {
    override fun invoke(apiResult: ApiResult<SuccessMessage>) {
        // This is a nullable cast: a missing view yields null, while a view of some other type
        // would throw.
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when (apiResult) {
            is ApiResult.Loading -> {
                layout?.showLoading(emptyList())
            }
            is ApiResult.Success -> {
                val message = apiResult.data
                // The success snackbar needs both the message object and a layout to anchor on, so
                // null data skips it without feedback.
                if ((message != null) && (layout != null)) {
                    val context = layout.getContext()
                    if (context != null) {
                        showSnackbar(context = context, view = layout, message = message.message, messageRes = null, isError = false)
                    }
                }
                val data = apiResult.data
                if (data != null) {
                    // Navigation runs whenever data is non-null, even if the layout is missing,
                    // with ChallengeCompleteNavigator passed as the bundle initializer.
                    fragment.navigate(actionId = R.id.action_uploadVideoFragment_to_challengeCompleteDialog, bundleInit = ChallengeCompleteNavigator(fragment))
                }
                // Content is restored after the navigation attempt, whether or not data was
                // present.
                layout?.showContent(emptyList())
                Unit
            }
            is ApiResult.ApiError -> {
                layout?.showContent(emptyList())
                if (layout != null) {
                    val context = layout.getContext()
                    if (context != null) {
                        // An ApiError contributes no text here, so message and messageRes are both
                        // passed as null.
                        showSnackbar(context = context, view = layout, message = null, messageRes = null, isError = true)
                    }
                }
                Unit
            }
            is ApiResult.ServerError -> {
                layout?.showContent(emptyList())
                if (layout != null) {
                    val context = layout.getContext()
                    if (context != null) {
                        // A ServerError's own errorMessage is forwarded as the snackbar text.
                        showSnackbar(context = context, view = layout, message = apiResult.errorMessage, messageRes = null, isError = true)
                    }
                }
                Unit
            }
            is ApiResult.Idle -> {
                layout?.showContent(emptyList())
                if (layout != null) {
                    val context = layout.getContext()
                    if (context != null) {
                        // An Idle result is reported with the no-internet string, resolved through
                        // the layout.
                        showSnackbar(context = context, view = layout, message = getString(layout = layout, id = R.string.no_internet_message), messageRes = null, isError = true)
                    }
                }
                Unit
            }
            else -> layout?.showContent(emptyList())
        }
    }

}
