/*
 * Runs on the recycler view's message queue after a non-list success result arrives. It stops the
 * adapter's loading indicator, passes the payload to the fragment and then picks an empty or
 * content state.
 */
package app.evaluation.review

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaReview
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class EvaluationListPostRunnable(
    val adapter: BaseListAdapter<*>?,
    val apiResponse: ApiResult<*>,
    val layout: ApiViewStateConstraintLayout,
    val fragment: PelveRaRatingsFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        // ReviewResponseHandler posts this runnable only from its Success branch, so the cast
        // relies on that order of calls.
        val data = (apiResponse as ApiResult.Success).data
        if (data != null) {
            fragment.onReviewLoaded(data as PelveRaReview)
        }
        // A null adapter skips the empty state and shows content, because the check needs an
        // adapter with zero items.
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                buttonText = null
            )
        } else {
            // Reached when the adapter holds rows, or when there is no adapter.
            layout.showContent(emptyList<Int>())
        }
    }
}
