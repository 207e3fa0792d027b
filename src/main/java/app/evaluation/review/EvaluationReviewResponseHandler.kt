/*
 * Reacts to review results for the fragment and ignores every state except Success with a non-null
 * payload. An empty or null review list clears the section adapter, shows a "no evaluation" state
 * and blanks the title. A non-empty list reveals the player evaluation label and shows content.
 * This handler never fills the adapter itself.
 */
package app.evaluation.review

import app.evaluation.*
import android.view.View
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaReviewModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

class EvaluationReviewResponseHandler(val fragment: PelveRaRatingsFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        if (apiResponse is ApiResult.Success) {
            val data = apiResponse.data
            if (data != null) {
                // Any non-null payload is cast to the review model, so other payload types are not
                // expected here.
                val reviews = (data as PelveRaReviewModel).data
                // A null list is treated the same as an empty one.
                if (reviews == null || reviews.isEmpty()) {
                    fragment.evaluationSectionAdapter.clear()
                    val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                    // The fragment's content view ids go in as skipIds, so the state call gets the
                    // fragment's own list of views.
                    layout.showState(
                        message = fragment.getString(R.string.no_evaluation_found),
                        skipIds = fragment.contentViewIds
                    )
                    (fragment.findCachedViewById(R.id.evaluationTitleTextView) as MaterialTextView).text = ""
                } else {
                    // This view starts out hidden in the empty case, so it is made visible only
                    // once reviews exist.
                    val view: View = fragment.findCachedViewById(R.id.playerEvalTextView) as MaterialTextView
                    view.visibility = View.VISIBLE
                    val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                    layout.showContent(emptyList<Int>())
                }
            }
        }
    }
}
