/*
 * Posted by ApiResponseHandler for non-list success data, it loads the modal's sessions into the
 * fragment's adapter and then shows either the content or a no-records state.
 */
package app.zalnebex

import android.view.View
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ZalneBexModal
import com.cyrelin.app.ui.home.train.functional.training.ZalneBexFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString

class EmptyStateUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val fragment: ZalneBexFragment
) :
    Runnable {

    override fun run() {
        adapter?.setLoading(true)
        ((response as ApiResult.Success).data as ZalneBexModal?)?.let {
            fragment.zalneBexAdapter.setItems(it.zalneBex)
        }
        // A null adapter compares unequal to 0, so it also leads to the content being shown.
        if (adapter?.itemCount != 0) {
            layout.showContent(emptyList<Int>())
        } else {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        }
    }
}
