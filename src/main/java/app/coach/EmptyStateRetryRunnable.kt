/*
 * Runnable that settles a list screen's view state after a load. It puts the adapter into loading,
 * then shows an empty-state panel with a refresh button when the adapter has no items, or the
 * content view otherwise.
 */
package app.coach

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

internal class EmptyStateRetryRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val loadResult: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout
) : Runnable {
    override fun run() {

        adapter?.setLoading(true)

        // Only a successful load is expected here; any other result fails the cast
        (loadResult as ApiResult.Success<*>).data.also {
            // A null adapter also takes the else branch and shows content.
            if (adapter != null && adapter.itemCount == 0) {
                layout.showState(
                    iconRes = R.drawable.ic_footy_logo,
                    title = null,
                    message = layout.getString(R.string.no_record_found),
                    buttonTextRes = R.string.button_refresh,
                    listener = null,
                )
            } else {
                layout.showContent(emptyList())
            }
        }
    }
}
