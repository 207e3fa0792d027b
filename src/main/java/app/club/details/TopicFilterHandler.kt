/*
 * Handles the topic response for the club details filter. A successful, non-empty TopicModel list
 * is stored as the filter text view's tag. Any finished non-success result hides that view.
 */
package app.club.details

import android.view.View
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TopicModel
import com.cyrelin.app.ui.home.resource.club.details.ClubDetailsFragment
import com.google.android.material.textview.MaterialTextView
import app.network.ApiResult

class TopicFilterHandler(val fragment: ClubDetailsFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        val isSuccess = apiResponse is ApiResult.Success<*>
        if (isSuccess) {
            val data = (apiResponse as ApiResult.Success<*>).data
            // Null data or an empty topic list leaves the tag and visibility unchanged.
            if (data != null) {
                val topicModel = data as TopicModel
                if (topicModel.data.isNullOrEmpty().not()) {
                    val topicList = topicModel.data?.toMutableList()!!
                    fragment.requireView().findViewById<MaterialTextView>(R.id.filterTextView).tag =
                        topicList
                }
            }
        }

        // Loading is excluded so the view stays visible while a request is pending. requireView
        // throws if the fragment's view is gone.
        if (isSuccess.not() && apiResponse !is ApiResult.Loading) {
            fragment.requireView().findViewById<MaterialTextView>(R.id.filterTextView).visibility =
                View.GONE
        }
    }
}
