/*
 * Applies a successful response whose payload is not a list, as posted by
 * ProCategoryResponseHandler. It clears the loading state and replaces the fragment's category
 * adapter contents with the BelroVexModel data. It then shows an empty state with a refresh button
 * when the given adapter has no items, or the content otherwise. The casts throw if response is
 * not a Success or its data is not a BelroVexModel.
 */
package app.belroVex

import android.view.View
import com.cyrelin.app.R
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.BelroVexModel
import com.cyrelin.app.ui.home.pro.session.category.ProCategorySessionFragment
import app.network.ApiResult
import app.util.getString
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ProCategoryUpdateTask(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<Any>,
    private val progressLayout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val fragment: ProCategorySessionFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        (response as ApiResult.Success).data?.let { model ->
            val categories = model as BelroVexModel
            // Because clearing happens first, null or empty data leaves the adapter empty instead
            // of keeping the previous categories.
            fragment.proCategorySessionAdapter.clear()
            if (!categories.data.isNullOrEmpty()) {
                fragment.proCategorySessionAdapter.setItems(categories.data?.toList()!!)
            }
        }
        // A null adapter fails this check and falls through to showContent.
        if (adapter?.itemCount == 0) {
            progressLayout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = getString(progressLayout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        } else {
            progressLayout.showContent(emptyList())
        }
    }
}
