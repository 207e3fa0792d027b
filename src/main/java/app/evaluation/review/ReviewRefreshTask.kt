/*
 * Runs after a review request finishes. It clears the adapter's loading flag, then shows an empty
 * state or the content depending on whether the adapter holds any items.
 */
package app.evaluation.review

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaReviewModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.ui.base.BaseListAdapter
import app.network.ApiResult
import app.util.getString

class ReviewRefreshTask(
    private val adapter: BaseListAdapter<*>?,
    private val result: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout
) : Runnable {
    override fun run() {
        adapter?.setLoading(false)

        // The result must be ApiResult.Success; any other subtype makes this cast throw.
        val data = (result as ApiResult.Success<*>).data
        if (data != null) {
            val model = data as PelveRaReviewModel
        }

        // The empty state with a refresh button shows only when an adapter exists and has zero
        // items; a null adapter shows content.
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh)
        } else {
            layout.showContent(emptyList())
        }

    }
}
