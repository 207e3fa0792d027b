/*
 * Reacts to the result of deleting one gallery item, where the pair holds the API result and the
 * adapter position of that item. Each result state drives the progress layout found in the
 * fragment's view. A success with a non-null message removes that position from the gallery
 * adapter and refreshes it. Errors and the idle state restore the content and show a snackbar.
 */
package app.profile

import com.cyrelin.app.ui.profile.NewProfileFragment
import com.cyrelin.app.R
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.SuccessMessage
import app.util.showSnackbar
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class GalleryDeleteObserver(
    private val profileFragment: NewProfileFragment
) : (Pair<ApiResult<*>, Int>) -> Unit {

    override fun invoke(apiResponses: Pair<ApiResult<*>, Int>) {
        val apiResponse = apiResponses.first
        // Read once so that every branch works with the same lookup result.
        val layout = layout
        if (apiResponse is ApiResult.Loading) {
            layout?.showLoading()
        } else if (apiResponse is ApiResult.Success<*>) {
            val data = apiResponse.data as SuccessMessage?

            if (data != null) {
                // The second pair element is an index into the adapter's items, and removal
                // happens only when the success carries a body, so a null body leaves the list
                // unchanged.
                profileFragment.profileGalleryAdapter.items.removeAt(apiResponses.second)
                profileFragment.profileGalleryAdapter.notifyDataSetChanged()
            }
            layout?.showContent()

        } else if (apiResponse is ApiResult.ApiError) {
            layout?.showContent()
            layout?.context?.let {
                // No message text is passed here, unlike the server-error branch, which forwards
                // the server's errorMessage.
                showSnackbar(it, layout, null, null, true)
            }
        } else if (apiResponse is ApiResult.ServerError) {
            layout?.showContent()
            layout?.context?.let {
                showSnackbar(
                    it,
                    layout,
                    apiResponse.errorMessage,
                    null,
                    true
                )
            }
        } else if (apiResponse is ApiResult.Idle) {
            // Idle is reported to the user with the no-internet string.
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

    /**
     * Looked up on each access, so it is null once the fragment has no view, and every layout call
     * is then skipped.
     */
    private val layout: ApiViewStateConstraintLayout?
        get() {
            return profileFragment.view?.findViewById(R.id.progressLayout)
        }

}
