/*
 * Finishes a review list load, run as a Runnable. It clears the adapter's loading flag, passes the
 * reviews from a successful response to the fragment's header adapter, and then shows either an
 * empty state or the content. The response must be an ApiResult.Success holding an IDPReviewModel.
 */
package app.ui.fallreview

import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPReviewModel
import com.cyrelin.app.ui.home.resource.goal.setting.idp.fallreview.FallReviewFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString

class FallReviewListUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: FallReviewFragment
) : Runnable {
    override fun run() {
        // With no adapter, this step is skipped, and the content branch below runs.
        adapter?.setLoading(false)

        (response as ApiResult.Success<*>).data?.let {
            val reviews = (it as IDPReviewModel).data
            // Null or empty reviews leave the header adapter's existing items in place.
            if (!reviews.isNullOrEmpty()) {
                fragment.section1HeaderReviewAdapter.setItems(reviews.toList())
            }
        }

        // Emptiness is judged by adapter, not by the header adapter that just received items.
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = null
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
