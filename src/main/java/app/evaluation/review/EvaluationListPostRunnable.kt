package app.evaluation.review

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PelveRaReview
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import state.ViewState
import app.util.getString

class EvaluationListPostRunnable(
    val adapter: BaseListAdapter?,
    val apiResponse: ApiResult,
    val layout: ApiViewStateConstraintLayout,
    val fragment: PlayerEvaluationFragment2
) : Runnable {

    override fun run() {
        adapter?.setFooterVisible(true)
        val data = (apiResponse as ApiResult.Success).data
        if (data != null) {
            fragment.onReviewLoaded(data as PelveRaReview)
        }
        if (adapter != null && adapter.itemCount == 0) {
            layout.showError(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                buttonText = null
            )
        } else {
            layout.setState(ViewState.DEFAULT)
        }
    }
}
