/*
 * Runnable that, when posted to the list's view, loads one page of video-analysis rows from a
 * successful response into the fragment's adapter. It then shows either a no-record state or the
 * content.
 */
package videoanalysis

import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.VideoAnalysisModel
import com.cyrelin.app.ui.home.pro.analysis.VideoAnalysisFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString

class AnalysisListUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: VideoAnalysisFragment
) : Runnable {

    override fun run() {
        with(adapter) {
            // a first page replaces the rows shown before it
            if (fragment.viewModel.page == 1) this?.clear()
            this?.setLoading(true)
            // The response is read as a Success whose data is a VideoAnalysisModel, and the
            // model's inner list is the page of rows.
            val exerciseList = ((response as ApiResult.Success).data as VideoAnalysisModel?)?.data
            if (!exerciseList.isNullOrEmpty())
                fragment.videoAnalysisAdapter.setItems(exerciseList?.toList()!!)
            else this?.setLoading(false)
            // The count is read after the rows are set. A null adapter makes this comparison
            // false, so the content is shown.
            if (this?.itemCount == 0) {
                layout.showState(iconRes = R.drawable.ic_footy_logo,
                    title = null,
                    message = getString(layout, R.string.no_record_found),
                    buttonTextRes = R.string.button_refresh,
                    listener = null)
            } else {
                layout.showContent(emptyList())
            }
        }
    }
}
