/*
 * Applies a successful call-up response on the UI thread after being posted to a RecyclerView. It
 * first clears the adapter's loading flag. It then pushes the substitute data into the fragment's
 * call-up adapter and the field data into the rank slots. Last, it shows either the empty state or
 * the content.
 */
package app.callup

import android.view.View
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CallUpModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class RankListUpdater(
    val adapter: BaseListAdapter<*>?,
    val result: ApiResult<*>,
    val layout: ApiViewStateConstraintLayout,
    val title: String?,  // Title can be nullable
    val message: String?,  // Message can be nullable
    val retryListener: View.OnClickListener,
    val items: List<Int>,
    val fragment: CallUpFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)

        // Expects `result` to be `ApiResult.Success`, and a non-null payload must be a
        // `CallUpModel`; anything else throws `ClassCastException`.
        val responseData = (result as ApiResult.Success<*>).data
        responseData?.let {
            val callUpModel = it as CallUpModel
            val callUpAdapter = fragment.callUpAdapter
            callUpAdapter.setItems(callUpModel.substituteData)
            fragment.updateRankSlots(callUpModel.fields)
        }

        // Handle no data scenario
        if (adapter?.itemCount == 0) {
            // The empty check uses the adapter passed in, not `callUpAdapter`; a null adapter
            // yields a null count, so the content is shown. A null message falls back to
            // `no_record_found`.
            layout.showState(
                R.drawable.ic_footy_logo,
                null,
                title,
                null,
                message ?: layout.getString(R.string.no_record_found),  // Provide fallback for null
                R.string.button_refresh,
                retryListener,
                false,
                null
            )
        } else {
            layout.showContent(items)
        }
    }

}
