/*
 * Deletes a tapped gallery item: takes its position from the view's tag, looks up the item's id in
 * the fragment's gallery adapter, and hands both to the view model.
 */
package app.profile

import com.cyrelin.app.ui.profile.NewProfileFragment
import android.view.View
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.Gallery
import kotlinx.coroutines.launch

class GalleryItemClickAction(
    private val view: View,
    private val profileFragment: NewProfileFragment
) : () -> Unit {

    override fun invoke() {
        val pos = view.tag as? Int
        val videoId = (
                pos?.let {
                    profileFragment.profileGalleryAdapter.getItem(it)
                }
                )?.id

        profileFragment.viewModel.run {
            val galleryId = videoId?.toInt()

            val position = (view.tag as Int)

            // Loading is published, paired with the position, before the coroutine launches, so
            // observers see the pending state for that exact item first.
            deleteGalleryImageResult.setValue(Pair(ApiResult.Loading(), position))

            viewModelScope.launch {
                deleteGalleryImageCoroutine(galleryId, position)
            }
        }
    }

}
