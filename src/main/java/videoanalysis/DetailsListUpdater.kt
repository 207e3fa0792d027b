package videoanalysis

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.VideoAnalysisModel
import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisDetailsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Shows the loaded analysis in its details screen, or that there is none. */
class DetailsListUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val apiResponse: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: VideoAnalysisDetailsFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        val analysis = ((apiResponse as ApiResult.Success).data as VideoAnalysisModel?)?.data?.getOrNull(0)
        if (analysis == null || fragment.view == null) {
            layout.showState(iconRes = R.drawable.ic_footy_logo, title = null,
                message = getString(layout, R.string.no_record_found), buttonTextRes = R.string.button_refresh,
                listener = null)
            return
        }
        with(VideoAnalysisDetailsFragment) { fragment.bindAnalysis(analysis) }
        layout.showContent(emptyList())
    }
}
