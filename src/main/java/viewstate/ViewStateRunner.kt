package viewstate

import android.view.View
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Posted once a list answer arrived: puts [items] into the list, then shows it, or the empty state when it stays empty. */
class ViewStateRunner(
    val adapter: BaseListAdapter<*>?,
    val items: List<*>,
    val viewGroup: ApiViewStateConstraintLayout,
    val apiResponse: ApiResult<*>,
    val listener: View.OnClickListener?,
    val viewState: List<Any?>,
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        adapter?.setItems(items)
        if (adapter == null || adapter.itemCount == 0) {
            viewGroup.showState(
                messageRes = R.string.no_record_found,
                buttonTextRes = R.string.button_refresh,
                listener = listener,
                skipIds = viewState,
            )
        } else {
            viewGroup.showContent(viewState)
        }
    }
}
