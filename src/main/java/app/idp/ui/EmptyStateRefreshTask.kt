/*
 * A Runnable that first puts the adapter into its loading state, then shows a no-records message
 * with a refresh button when the adapter holds no items, and otherwise shows the content view.
 */
package app.idp.ui

import app.util.getString
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class EmptyStateRefreshTask<T>(
    val adapter: BaseListAdapter<T>?,
    val response: ApiResult<*>,
    val layout: ApiViewStateConstraintLayout
) : Runnable {
    override fun run() {
        adapter?.setLoading(true)

        // The cast assumes the response is ApiResult.Success; any other subtype throws
        // ClassCastException before any state is shown.
        val items = (response as ApiResult.Success).data
        // Show the empty message only when the adapter holds no items.
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                null,
                null,
                null,
                getString(layout, R.string.no_record_found),
                R.string.button_refresh,
                null,
                false,
                null
            )
        } else {
            // This branch also runs when adapter is null, so a missing adapter shows content
            // rather than the empty message.
            layout.showContent(emptyList<Int>())
        }
    }

}
