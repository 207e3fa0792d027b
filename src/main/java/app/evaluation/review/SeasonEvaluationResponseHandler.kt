/*
 * Reacts to season results for the fragment and acts only on Success with a non-null payload. An
 * empty or null season list clears the evaluation section adapter, shows a "no evaluation" state
 * that skips the fragment's content views and blanks the title. A non-empty list only switches the
 * layout to content. This handler does not fill in the seasons themselves.
 */
package app.evaluation.review

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPSeasonModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

class SeasonEvaluationResponseHandler(val fragment: PelveRaRatingsFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        if (apiResponse is ApiResult.Success) {
            val data = apiResponse.data
            if (data != null) {
                // Any non-null payload is cast to the season model.
                val seasons = (data as IDPSeasonModel).data
                // A null list is handled like an empty one.
                if (seasons == null || seasons.isEmpty()) {
                    fragment.evaluationSectionAdapter.clear()
                    val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                    layout.showState(
                        message = fragment.getString(R.string.no_evaluation_found),
                        skipIds = fragment.contentViewIds
                    )
                    (fragment.findCachedViewById(R.id.evaluationTitleTextView) as MaterialTextView).text = ""
                } else {
                    val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                    layout.showContent(emptyList<Int>())
                }
            }
        }
    }
}
