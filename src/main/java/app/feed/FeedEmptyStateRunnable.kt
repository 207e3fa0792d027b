/*
 * Handles a successful feed result: marks the adapter as loading, hands the feed's list to
 * FeedListUpdater, then shows an empty state if the adapter holds no items, or the content
 * otherwise.
 */
package app.feed

import android.view.View
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeedModel
import com.cyrelin.app.ui.home.feed.FeedFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.ifNotNull
import app.network.ApiResult

class FeedEmptyStateRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val result: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val title: String?,
    private val message: String?,
    private val retryListener: View.OnClickListener,
    private val feedFragment: FeedFragment,
) : Runnable {

    override fun run() {
        adapter?.setLoading(true)
        // Precondition: result must be ApiResult.Success or this cast throws; a null FeedModel
        // skips the list update.
        val data = (result as ApiResult.Success<*>).data as FeedModel?
        data?.data?.ifNotNull(FeedListUpdater(feedFragment))
        // A null adapter makes this comparison false, so the content branch runs.
        if (adapter?.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                title = title,
                message = message ?: layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener,
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
