/*
 * Renders each sign-in API result on the fragment. Loading shows the progress layout's loading
 * state; ApiError, ServerError and Idle restore the content and show an error snackbar. Success
 * shows any success message, then routes a returned user by registration, payment, subscription,
 * admin and club flags, checked in order with the first match winning. The targets are the home
 * activity, in-app purchase with a plans bundle, profile completion or the club dialog, and the
 * hosting activity is finished after each activity navigation. One case instead clears the session
 * and shows a contact-admin dialog.
 */
package app.signin

import androidx.appcompat.app.AlertDialog
import app.util.getString

import app.extensions.isGlobalAdmin
import app.util.navigate
import app.util.showSnackbar
import app.network.ApiResult

import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.signin.SignInFragment
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.UserModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class SignInResponseHandler(private val fragment: SignInFragment) :
    (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        // Nullable cast, so when the view is absent the progress and snackbar steps that use it
        // are skipped.
        val progressLayout =
            fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when (response) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList<Int>())
            }

            is ApiResult.Success<*> -> {
                (response.data as? SuccessMessage)?.let { successMsgModel ->
                    progressLayout?.context?.let {
                        // Shown only when data is a SuccessMessage and the layout has a context.
                        showSnackbar(
                            it,
                            progressLayout,
                            successMsgModel.message,
                            isError = false)
                    }
                }

                (response.data as UserModel?)?.let { userModel ->
                    if (userModel.user.isRegistrationComplete == 1 &&
                        userModel.user.isPaymentComplete == 0 &&
                        userModel.user.isSubscriptionExpire == 0
                    ) {
                        // Registered, unpaid and unexpired users go home. Example: flags 1, 0 and
                        // 0 land here even for a global admin, because this test comes first.
                        fragment.navigate(
                            R.id.signInFragment_to_homeActivity)
                        fragment.requireActivity().finish()
                    }

                    else if (userModel.user.isGlobalAdmin()) {
                        // Global admins go home whatever the remaining flags are.
                        fragment.navigate(R.id.signInFragment_to_homeActivity)
                        fragment.requireActivity().finish()
                    } else if (userModel.user.isRegistrationComplete == 1 &&
                        userModel.user.isSubscriptionExpire == 1 &&
                        userModel.user.isPlayerPay == 0 &&
                        userModel.user.isPaymentComplete == 0
                    ) {
                        // Expired, unpaid and not player-paid: the session is cleared and a
                        // contact-admin dialog is shown, without navigating.
                        fragment.userSession.clear()
                        fragment.context?.let {
                            val builder = AlertDialog.Builder(it)
                            builder.setMessage(R.string.msg_contact_to_admin)
                            builder.setPositiveButton(R.string.button_ok, NoOpClickListener())
                            builder.create().show()
                        }
                    } else if (userModel.user.isRegistrationComplete == 1 &&
                        userModel.user.isSubscriptionExpire == 1 &&
                        userModel.user.isPaymentComplete == 0
                    ) {
                        // Expired and unpaid with isPlayerPay other than 0, since the 0 case was
                        // taken above: goes to in-app purchase with the user's plans.
                        fragment.navigate(
                            R.id.action_signInFragment_to_inAppActivity,
                            PlansBundleInitializer(userModel))
                        fragment.requireActivity().finish()
                    } else if (userModel.user.isClubChange == null || userModel.user.isClubChange != 1) {
                        // Reached when isClubChange is null or not 1; an unpaid player-pay user
                        // here goes to in-app purchase.
                        if (userModel.user.isPaymentComplete == 0 && userModel.user.isPlayerPay == 1) {
                            fragment.navigate(
                                R.id.action_signInFragment_to_inAppActivity,
                                AuthenticatedPlansBundleInitializer(userModel))
                            fragment.requireActivity().finish()
                        } else if (userModel.user.isRegistrationComplete == 0 && userModel.user.isPaymentComplete == 1) {
                            // Paid but unregistered users go to profile completion.
                            fragment.navigate(R.id.action_signInFragment_to_completeProfileActivity)
                            fragment.requireActivity().finish()
                        } else if (userModel.user.isRegistrationComplete == 1) {
                            fragment.navigate(
                                R.id.signInFragment_to_homeActivity)
                            fragment.requireActivity().finish()
                        } else {
                            // Same target as the registered branch, so every other combination
                            // here also ends on the home activity.
                            fragment.navigate(
                                R.id.signInFragment_to_homeActivity)
                            fragment.requireActivity().finish()
                        }
                    } else {
                        // isClubChange is 1: the club dialog opens and the user's message is shown
                        // as an error snackbar, and the activity is not finished.
                        fragment.navigate(R.id.action_signInFragment_to_clubDialog)
                        fragment.context?.let {
                            // Unlike the lookup at the top, this cast is not nullable.
                            val progressLayout =
                                fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                            showSnackbar(
                                it,
                                progressLayout,
                                userModel.message,
                                isError = true)
                        }
                    }
                }
                // Runs after every Success, including data of neither type, to replace the loading
                // state.
                progressLayout?.showContent(emptyList<Int>())
            }

            is ApiResult.ApiError -> {
                // Content is restored first so the snackbar appears over the form rather than the
                // loading state.
                progressLayout?.showContent(emptyList<Int>())
                progressLayout?.let { layout ->
                    layout.context?.let {
                        showSnackbar(
                            context = it,
                            view = layout,
                            message = response.apiErrorMessage,
                            isError = true)
                    }
                }
            }

            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList<Int>())
                progressLayout?.let { layout ->
                    layout.context?.let {
                        showSnackbar(
                            context = it,
                            view = layout,
                            message = response.errorMessage,
                            isError = true)
                    }
                }
            }

            is ApiResult.Idle -> {
                // Idle is treated as having no connection and shows the no-internet message.
                progressLayout?.showContent(emptyList<Int>())
                progressLayout?.let { layout ->
                    layout.context?.let {
                        showSnackbar(
                            context = it,
                            view = layout,
                            message = layout.getString(R.string.no_internet_message),
                            isError = true)
                    }
                }
            }
            else -> Unit
        }
    }
}
