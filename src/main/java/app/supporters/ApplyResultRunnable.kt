/*
 * Applies a successful supporters response to the list once it is posted to the RecyclerView's
 * queue. On page 1 it clears the fragment's adapter, then fills it with the returned users and
 * forwards a positive request count to a SupportingMainFragment parent as a badge. It then shows
 * either an empty state with a refresh button or the content.
 */
package app.supporters

import app.util.getString
import app.util.ifNotNull
import app.util.orZero
import android.view.View
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SupporterUserModel
import com.cyrelin.app.ui.profile.supporters.SupportingMainFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ApplyResultRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val onRetryClickListener: View.OnClickListener,
    private val fragment: SupporterListFragment) :
    Runnable {
    override fun run() {
        adapter?.setLoading(false)

        (response as ApiResult.Success).data?.let {
            val data = it as SupporterUserModel
            SupporterListFragment.defaultPage
            // Page 1 is a fresh load, so old rows are cleared first. On other pages the existing
            // rows are kept when setItems runs.
            if (fragment.viewModel.page == 1){
                fragment.supporterAdapter.clear()
            }
            data.data.ifNotNull(SupportingListUpdater(fragment))
            if(data.totalSupportRequest.orZero() > 0){
                val parent = fragment.parentFragment
                if(parent is SupportingMainFragment){
                    parent.showRequestsBadge(data.totalSupportRequest.orZero())
                }
            }
        }

        // Show an empty view if there is no data.
        if (adapter?.itemCount == 0) {
            // A null adapter makes the itemCount comparison false, so the content is shown rather
            // than the empty state.
            layout.showState(
                    R.drawable.ic_footy_logo,
                title = null,
                message = getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = onRetryClickListener
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
