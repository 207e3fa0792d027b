/*
 * Runs from the recycler view's queue after a success whose data is not a list. It stops the
 * adapter's loading flag, then shows a no-record state with a refresh button when the adapter
 * holds zero items, or shows content otherwise.
 */
package app.review

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationReviewModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class EmptyStateRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val apiResponse: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
) : Runnable {
    override fun run() {
        adapter?.setLoading(false)
        // The cast throws unless the result is a Success, which is the only case
        // ApiResponseHandler posts this for.
        val data = (apiResponse as ApiResult.Success<*>).data
        if (data != null) {
            val evaluationReviewModel = data as PlayerEvaluationReviewModel
        }
        // A null adapter falls through to showContent, not the empty state.
        if (adapter != null && adapter.itemCount == 0)
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = null,
            )
        else
            layout.showContent(emptyList())
    }
}
