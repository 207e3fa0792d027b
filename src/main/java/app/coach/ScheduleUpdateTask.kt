/*
 * Applies a successful schedule response when run, typically after being posted on the
 * RecyclerView by the schedule handler, and then picks the layout state. It must be built with an
 * ApiResult.Success, because run casts to it. It clears loading on the given adapter, replaces the
 * fragment's tracking items when the data is a ScheduleModel, and shows either a no-records state
 * or the content.
 */
package app.coach

import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ScheduleModel
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString

class ScheduleUpdateTask(
    val adapter: BaseListAdapter<*>?,
    val response: ApiResult<*>,
    val layout: ApiViewStateConstraintLayout?,
    val fragment: PlayerTrackingFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        // Null data leaves the tracking adapter untouched; data that is not a ScheduleModel fails
        // this cast.
        val responseData = (response as ApiResult.Success<*>).data as ScheduleModel?
        if (responseData != null) {
            fragment.trackingAdapter.clear()
            if (!responseData.data.isNullOrEmpty()) {
                val list = responseData.data?.toMutableList()
                fragment.trackingAdapter.setItems(list!!)
            }
        }

        // This counts the passed adapter, not trackingAdapter. A null adapter compares null to 0
        // and so shows content, while 0 items shows the no-records state with a refresh button.
        if (adapter?.itemCount == 0) {
            layout?.showState(
                R.drawable.ic_footy_logo,
                null,
                null,
                null,
                getString(layout, R.string.no_record_found),
                R.string.button_refresh,
                null,
                false,
                null)
        } else {
            layout?.showContent(emptyList())
        }
    }
}
