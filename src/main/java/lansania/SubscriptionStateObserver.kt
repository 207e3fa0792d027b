/*
 * Reacts to each state of a subscription API call inside InAppActivity by switching the progress
 * layout and showing snackbars. The pair carries the result and the chosen module type. On a
 * non-null success payload the stored user is marked as paid and not expired. The activity then
 * either moves to the next onboarding screen or finishes with RESULT_OK.
 */
package lansania

import android.app.Activity
import android.content.Intent
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity
import com.cyrelin.app.ui.common.model.SubscriptionModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.HomeActivity
import com.cyrelin.app.ui.inapp.InAppActivity
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult

class SubscriptionStateObserver(private val activity: InAppActivity): (Pair<ApiResult<Any?>,String?>)->Unit {

    override fun invoke(result: Pair<ApiResult<Any?>,String?>) {
        val apiResult = result.first

        val progressLayout = activity.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val componentList = listOf(R.id.skipButton)

        when(apiResult) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(componentList)
            }

            is ApiResult.Success<Any?> -> {
                // Shows the server message in a snackbar when the payload is a SuccessMessage.
                if(apiResult.data is SuccessMessage) {
                    progressLayout?.let { layout -> layout.context?.let { context -> showSnackbar(context, layout, apiResult.data.message) } }
                }

                // Any non-null payload is handled as a SubscriptionModel; a null payload skips the
                // user update and navigation but still restores the content below.
                apiResult.data?.let {
                    it as SubscriptionModel
                    val user = activity.userSession.getUser()
                    if (user != null) {
                        user.isPaymentComplete = 1
                        user.isSubscriptionExpire = 0
                        // Any module type other than "Pro", including null, is stored as
                        // "Training".
                        user.clubModuleType = if(result.second == "Pro") "Pro" else "Training"
                        activity.userSession.saveUser(user)
                    }
                    // From onboarding the next screen is Home when the stored user's registration
                    // is complete, and CompleteProfile otherwise, including when no user is
                    // stored.
                    if (activity.fromOnboarding) {
                        activity.startActivity(if(user!=null && user.isRegistrationComplete==1) Intent(activity,
                            HomeActivity::class.java) else Intent(activity,
                            CompleteProfileActivity::class.java))
                        activity.finish()
                    } else {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                }
                // Runs after finish has been requested as well, so the content layout is restored
                // in every success case.
                progressLayout?.showContent(componentList)
            }

            is ApiResult.ApiError -> {
                progressLayout?.showContent(componentList)
                // No message text is passed for ApiError, unlike the ServerError branch.
                progressLayout?.let { layout -> layout.context?.let { context -> showSnackbar(context, layout, isError = true) } }
            }

            is ApiResult.ServerError -> {
                progressLayout?.showContent(componentList)
                progressLayout?.let { layout -> layout.context?.let { context -> showSnackbar(context, layout, apiResult.errorMessage, isError = true) } }
            }

            is ApiResult.Idle -> {
                progressLayout?.showContent(componentList)
                // Idle is reported to the user as having no internet connection.
                progressLayout?.let { layout -> layout.context?.let { context -> showSnackbar(context, layout, layout.getString(R.string.no_internet_message), isError = true) } }
            }
            else -> progressLayout?.showContent(componentList)
        }
    }
}
