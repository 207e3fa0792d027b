/*
 * Handles the result of a like request for the story on screen. Only a Success carrying non-null
 * data has an effect, and Loading or failure results are ignored. On success it flips the story's
 * like flag, toggles the favorite icon's selected state, shifts the like count one step in the
 * icon's new direction, and shows the count.
 */
package app.feed

import androidx.appcompat.widget.AppCompatImageView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.feed.StoryViewFragment
import com.google.android.material.textview.MaterialTextView
import app.network.ApiResult

class FavoriteResultHandler(private val fragment: StoryViewFragment) : (Pair<Int, ApiResult<SuccessMessage>>) -> Unit {
    override fun invoke(pair: Pair<Int, ApiResult<SuccessMessage>>) {
        if (pair.second is ApiResult.Success) {
            (pair.second as ApiResult.Success).data?.let { data ->
                fragment.challenge?.apply { this.isStoryLike = if (this.isStoryLike == 1) 0 else 1 }

                val imageView = fragment.requireView().findViewById<AppCompatImageView>(R.id.favoriteImageView)
                imageView.isSelected = !imageView.isSelected
                // The direction follows the icon state just toggled. For example, a count of 4
                // with the icon now selected becomes 5, and a null count is taken as 0, so
                // unselecting gives -1.
                if (imageView.isSelected) fragment.challenge?.apply { this.totalLikes = (this.totalLikes ?: 0) + 1 } else fragment.challenge?.apply { this.totalLikes = (this.totalLikes ?: 0) - 1 }
                fragment.requireView().findViewById<MaterialTextView>(R.id.favoriteCountTextView).text = fragment.challenge?.totalLikes?.toString()
            }
        }
    }
}
