/*
 * A Runnable that the details observer posts for a success whose payload is not a list. It clears
 * the adapter's loading flag, binds the first resource, then picks the empty view or the content
 * view.
 */
package zaldanix

import com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixDetailsFragment
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.TeamResourceModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class ZaldaNixDetailsUpdate(private val adapter: BaseListAdapter<*>?,
                                 private val apiResponse: ApiResult<*>,
                                 private val layout: ApiViewStateConstraintLayout,
                                 private val fragment: ZaldaNixDetailsFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        (apiResponse as ApiResult.Success).let {
            val data = apiResponse.data as TeamResourceModel?
            data?.data?.getOrNull(0)
                ?.let {
                    fragment.bindResource(it)
                }
        }

        // A null adapter gives null == 0, which is false, so the content view is shown.
        if (adapter?.itemCount == 0) {
            layout.showState(iconRes = R.drawable.ic_footy_logo, title = null, message = layout.getString(R.string.no_record_found), buttonTextRes = R.string.button_refresh, buttonText = null)
        } else {
            layout.showContent(emptyList())
        }
    }
}
