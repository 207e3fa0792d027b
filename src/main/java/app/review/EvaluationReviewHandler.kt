/*
 * Reacts to a player evaluation review result by switching the fragment's progress layout between
 * an empty-state message and its content. Loading, error results and a Success with null data
 * leave the screen unchanged.
 */
package app.review

import android.view.View
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationReviewModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

class EvaluationReviewHandler(private val fragment: PlayerEvaluationRatingsFragment) :
    (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        if (apiResponse is ApiResult.Success<*>) {
            apiResponse.data?.let { model ->
                val data = (model as PlayerEvaluationReviewModel).data
                // A null list and an empty list both count as no evaluations: the section adapter
                // is emptied, the empty-state message is shown with playerEvalViewIds as skipIds,
                // and the title is blanked.
                if (data == null || data.isEmpty()) {
                    fragment.evaluationSectionAdapter.clear()
                    fragment.findViewCached<ApiViewStateConstraintLayout>(R.id.progressLayout)
                        .showState(
                            message = fragment.getString(R.string.no_evaluation_found),
                            skipIds = fragment.playerEvalViewIds
                        )
                    fragment.findViewCached<MaterialTextView>(R.id.evaluationTitleTextView).text =
                        ""
                } else {
                    fragment.findViewCached<MaterialTextView>(R.id.playerEvalTextView).visibility =
                        View.VISIBLE
                    fragment.findViewCached<ApiViewStateConstraintLayout>(R.id.progressLayout)
                        .showContent(emptyList())
                }
            }

        }
    }
}
