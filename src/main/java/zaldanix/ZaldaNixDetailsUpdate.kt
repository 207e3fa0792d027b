package zaldanix

import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.TeamResourceModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class ZaldaNixDetailsUpdate(private val adapter: BaseListAdapter<*>?,
                                 private val apiResponse: ApiResult,
                                 private val layout: ApiViewStateConstraintLayout,
                                 private val fragment: ZaldaNixDetailsFragment
) : Runnable {

    override fun run() {
        adapter?.isLoading = true
        (apiResponse as ApiResult.Success).let {
            val data = apiResponse.data as TeamResourceModel?
            data?.data?.getOrNull(0)
                ?.let {
                    fragment.bindResource(it)
                }
        }

        if (adapter?.itemCount == 0) {
            layout.showState(drawableRes = R.drawable.ic_footy_logo, errorTitle = null, errorMessage = layout.getString(R.string.no_record_found), actionBtnTextRes = R.string.button_refresh, actionBtnText = null)
        } else {
            layout.setState(emptyList())
        }
    }
}
