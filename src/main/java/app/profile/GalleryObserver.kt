/*
 * Feeds a loaded gallery page into the profile fragment's gallery adapter and ignores results that
 * are not a success. For a non-null page it clears the adapter when the view model's current page
 * is 1, turns off the loading state and passes the galleries to setItems.
 */
package app.profile

import com.cyrelin.app.ui.profile.NewProfileFragment
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.GalleryModel

class GalleryObserver(
    private val profileFragment: NewProfileFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponses: ApiResult<*>) {
        if (apiResponses is ApiResult.Success<*>) {
            val responses = apiResponses.data as GalleryModel?
            if (responses != null) {
                val muaPageNumber = profileFragment.viewModel.currentPage
                if (muaPageNumber == 1) {
                    profileFragment.profileGalleryAdapter.clear()
                }

                profileFragment.profileGalleryAdapter.setLoading(false)

                // An empty or missing gallery list skips setItems, but loading has already been
                // turned off.
                if (responses.galleryData?.galleries?.isNotEmpty() == true) {
                    responses.galleryData?.galleries?.let { gallery ->
                        profileFragment.profileGalleryAdapter.setItems(gallery.toList())
                    }
                }
            }
        }
    }

}
