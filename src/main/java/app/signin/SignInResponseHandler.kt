package app.signin

import androidx.appcompat.app.AlertDialog

import app.extensions.isGlobalAdmin
import app.extensions.navigateTo
import app.extensions.navigateWithBundle
import app.network.ApiResult
import app.resources.getStringResource
import app.snackbar.SnackbarUtils

import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.signin.SignInFragment
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.UserModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class SignInResponseHandler(private val fragment: SignInFragment) :
    (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        val progressLayout =
            fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        when (response) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList())
            }

            is ApiResult.Success<*> -> {
                (response.data as? SuccessMessage)?.let { successMsgModel ->
                    progressLayout?.context?.let {
                        SnackbarUtils.showSnackbar(
                            it,
                            progressLayout,
                            successMsgModel.message,
                            isError = false,
                        )
                    }
                }

                (response.data as UserModel?)?.let { userModel ->
                    if (userModel.user.isRegistrationComplete == 1 &&
                        userModel.user.isPaymentComplete == 0 &&
                        userModel.user.isSubscriptionExpire == 0
                    ) {
                        fragment.navigateTo(
                            R.id.signInFragment_to_homeActivity,
                        )
                        fragment.requireActivity().finish()
                    }

                    else if (userModel.user.isGlobalAdmin()) {
                        fragment.navigateTo(R.id.signInFragment_to_homeActivity)
                        fragment.requireActivity().finish()
                    } else if (userModel.user.isRegistrationComplete == 1 &&
                        userModel.user.isSubscriptionExpire == 1 &&
                        userModel.user.isPlayerPay == 0 &&
                        userModel.user.isPaymentComplete == 0
                    ) {
                        fragment.preference.clear()
                        fragment.context?.let {
                            val builder = AlertDialog.Builder(it)
                            builder.b(R.string.msg_contact_to_admin)
                            builder.d(R.string.button_ok, NoOpClickListener())
                            builder.a().show()
                        }
                    } else if (userModel.user.isRegistrationComplete == 1 &&
                        userModel.user.isSubscriptionExpire == 1 &&
                        userModel.user.isPaymentComplete == 0
                    ) {
                        fragment.navigateWithBundle(
                            R.id.action_signInFragment_to_inAppActivity,
                            PlansBundleInitializer(userModel),
                        )
                        fragment.requireActivity().finish()
                    } else if (userModel.user.isClubChange == null || userModel.user.isClubChange != 1) {
                        if (userModel.user.isPaymentComplete == 0 && userModel.user.isPlayerPay == 1) {
                            fragment.navigateWithBundle(
                                R.id.action_signInFragment_to_inAppActivity,
                                AuthenticatedPlansBundleInitializer(userModel),
                            )
                            fragment.requireActivity().finish()
                        } else if (userModel.user.isRegistrationComplete == 0 && userModel.user.isPaymentComplete == 1) {
                            fragment.navigateTo(R.id.action_signInFragment_to_completeProfileActivity)
                            fragment.requireActivity().finish()
                        } else if (userModel.user.isRegistrationComplete == 1) {
                            fragment.navigateTo(
                                R.id.signInFragment_to_homeActivity,
                            )
                            fragment.requireActivity().finish()
                        } else {
                            fragment.navigateTo(
                                R.id.signInFragment_to_homeActivity,
                            )
                            fragment.requireActivity().finish()
                        }
                    } else {
                        fragment.navigateTo(R.id.action_signInFragment_to_clubDialog)
                        fragment.context?.let {
                            val progressLayout =
                                fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                            SnackbarUtils.showSnackbar(
                                it,
                                progressLayout,
                                userModel.message,
                                isError = true,
                            )
                        }
                    }
                }
                progressLayout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let {
                        SnackbarUtils.showSnackbar(
                            context = it,
                            view = layout,
                            message = null,
                            isError = true,
                        )
                    }
                }
            }

            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let {
                        SnackbarUtils.showSnackbar(
                            context = it,
                            view = layout,
                            message = response.errorMessage,
                            isError = true,
                        )
                    }
                }
            }

            is ApiResult.Idle -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let {
                        SnackbarUtils.showSnackbar(
                            context = it,
                            view = layout,
                            message = layout.getStringResource(R.string.no_internet_message),
                            isError = true,
                        )
                    }
                }
            }
        }
    }
}
