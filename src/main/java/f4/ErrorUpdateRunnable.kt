package f4

import android.view.View
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProTestingModel
import com.cyrelin.app.ui.home.pro.testing.ProTestingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Puts the loaded testing categories in the list, or, when there are none, shows [noDataFoundMsg] with a refresh button. */
class ErrorUpdateRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val result: ApiResult<ProTestingModel>,
    private val viewStateLayout: ApiViewStateConstraintLayout?,
    private val noDataFoundMsg: String?,
    private val context: View.OnClickListener,
    private val fragment: ProTestingFragment
) : Runnable {
    override fun run() {
        val list = (result as? ApiResult.Success)?.data?.data.orEmpty()
        fragment.proTestingAdapter.updateList(list)
        if ((adapter?.itemCount ?: 0) == 0) {
            viewStateLayout?.showState(
                iconRes = R.drawable.ic_footy_logo,
                message = noDataFoundMsg,
                buttonTextRes = R.string.button_refresh,
                listener = context
            )
        } else {
            viewStateLayout?.showContent()
        }
    }
}
