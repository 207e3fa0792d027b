package app.review

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/**
 * Runnable to update the review data on the UI
 *
 * @property adapter The adapter of the recycler view
 * @property response The response from the server
 * @property layout The layout of the fragment
 * @property fragment The fragment to notify changes to the UI
 */
class ReviewUpdateRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: PlayerEvaluationRatingsFragment
) :
    Runnable {
    override fun run() {
        adapter?.setLoading(false)
        (response as ApiResult.Success<*>).data?.let {
            fragment.bindReview(it as PlayerEvaluationReview)


        }
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh
            )
        } else
            layout.showContent(emptyList())

    }

}
