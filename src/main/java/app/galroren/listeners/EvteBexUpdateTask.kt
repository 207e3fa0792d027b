/*
 * Posted on the list after a successful response, it moves the page model's rows into
 * fragment.evteBexAdapter and then picks between an empty state and the content.
 */
package app.galroren.listeners

import app.ui.base.BaseListAdapter
import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EvteBexModel
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class EvteBexUpdateTask(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val message: String,
    private val fragment: CollagePrepFragment
    ) : Runnable {
    override fun run() {
        adapter?.setLoading(true)
        // It is only built for a Success, so this cast holds; null data leaves the rows as they
        // were.
        val data = (response as ApiResult.Success<*>).data
        data?.let {
            // a first page (a new search or filter) replaces the rows shown; later pages add to them
            if (((it as EvteBexModel).page ?: 1) <= 1) fragment.evteBexAdapter.clear()
            it.data?.let { data ->
                if (data.isNotEmpty()) fragment.evteBexAdapter.setItems(data.toList())
            }
        }
        // The count read is that of the adapter passed in, which may differ from
        // fragment.evteBexAdapter; with a null adapter the content is shown, and with 0 items the
        // empty-list text and a refresh button.
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                title = message,
                message = "",
                buttonTextRes = R.string.button_refresh,
                listener = null
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
