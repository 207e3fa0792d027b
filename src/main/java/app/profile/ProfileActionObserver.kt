/*
 * Handles the result of a profile action request by updating the progress layout and snackbars of
 * a NewProfileFragment. Loading shows the loading state. Success shows the returned message, flips
 * a support or request flag on the cached profile, refreshes the edit button and reloads the
 * profile. ApiError, ServerError and Idle go back to content and show an error, and Idle is
 * reported as no internet. The layout is looked up on every call, so a result that arrives while
 * the fragment has no view skips all UI work but still updates the cached profile and reloads.
 */
package app.profile

import com.cyrelin.app.R
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.profile.NewProfileFragment
import app.util.showSnackbar
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

internal class ProfileActionObserver(private val profileFragment: NewProfileFragment) :
    (ApiResult<*>) -> Unit {
    override fun invoke(it: ApiResult<*>) {
        val view = profileFragment.view
        // Null when the fragment has no view or the layout id is not found, and every later UI
        // call is null-safe against it.
        val progressLayout = view?.findViewById<ApiViewStateConstraintLayout?>(R.id.progressLayout)
        when (it) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(emptyList())
            }
            is ApiResult.Success<*> -> {
                // Only a result that converts to SuccessMessage produces a snackbar. Its last
                // argument is false here and true on every error branch.
                val message = it.getResultsConvert<SuccessMessage>()
                message?.let {
                    progressLayout?.let { layout ->
                        layout.context?.let { context ->
                            showSnackbar(
                                context,
                                layout,
                                it.message,
                                null,
                                false
                            )
                        }
                    }
                }
                it.getResultsConvert<SuccessMessage>()?.let {
                    val profile = profileFragment.currentProfile
                    // At most one flag changes per success, checked in order: isSupport 1 becomes
                    // 0, otherwise isRequested toggles between 1 and 0. For example, isSupport 0
                    // with isRequested 0 gives isRequested 1, and isSupport 1 with isRequested 0
                    // changes only isSupport to 0. Any other values leave both flags unchanged.
                    if (profile?.user?.isSupport == 1) {
                        profile?.user?.isSupport = 0
                    } else if (profile?.user?.isRequested == 1) {
                        profile?.user?.isRequested = 0
                    } else if (profile?.user?.isRequested == 0) {
                        profile?.user?.isRequested = 1
                    }
                    profile?.let {
                        profileFragment.applyEditButtonState(it)
                    }
                    profileFragment.viewModel.loadProfile(profileFragment.userId)
                }
                progressLayout?.showContent(emptyList())
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context,
                            layout,
                            it.apiErrorMessage,
                            null,
                            true
                        )
                    }
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(emptyList())
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        showSnackbar(
                            context,
                            layout,
                            it.errorMessage,
                            null,
                            true
                        )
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
                            getString(
                                layout,
                                R.string.no_internet_message
                            ),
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
