/*
 * Reacts to each profile-image upload result by driving the fragment's progress layout and
 * snackbars. Loading shows the spinner, and Success reloads the profile through the view model.
 * Every other result falls to the error branches, which restore the content and show a snackbar
 * whose text depends on the result type. The layout is looked up afresh on every access, so it
 * tracks the fragment's current view.
 */
package app.profile

import com.cyrelin.app.ui.profile.NewProfileFragment
import com.cyrelin.app.R
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.SuccessMessage
import app.util.showSnackbar
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class ProfileImageUploadObserver(
    private val profileFragment: NewProfileFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponses: ApiResult<*>) {
        if (apiResponses is ApiResult.Loading) {
            layout!!.showLoading()
        } else if (apiResponses is ApiResult.Success<*>) {
            // On success nothing on the layout changes here; only a profile reload is requested
            // for the fragment's user id.
            profileFragment.viewModel.loadProfile(
                profileFragment.userId,
                false
            )
        } else {
            // Reads the getter once so the whole branch works with a single lookup.
            val layout = layout
            if (apiResponses is ApiResult.Loading) {
                layout?.showLoading()
            } else if (apiResponses is ApiResult.Success<*>) {
                val data = apiResponses.data

                if (data is SuccessMessage) {
                    if (layout != null) {
                        layout.context?.let {
                            showSnackbar(
                                it,
                                layout,
                                data.message,
                                null,
                                false
                            )
                        }
                    }
                }

                layout?.showContent()
            } else if (apiResponses is ApiResult.ApiError) {
                layout?.showContent()
                layout?.context?.let {
                    showSnackbar(it, layout, null, null, true)
                }
            } else if (apiResponses is ApiResult.ServerError) {
                layout?.showContent()
                layout?.context?.let {
                    showSnackbar(
                        it,
                        layout,
                        apiResponses.errorMessage,
                        null,
                        true
                    )
                }
            } else if (apiResponses is ApiResult.Idle) {
                // Idle is reported to the user as a missing internet connection.
                layout?.showContent()

                layout?.context?.let {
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
    }

    /**
     * Returns null whenever the fragment has no view, before it is created or after it is
     * destroyed.
     */
    private val layout: ApiViewStateConstraintLayout?
        get() {
            return profileFragment.view?.findViewById(R.id.progressLayout)
        }


}
