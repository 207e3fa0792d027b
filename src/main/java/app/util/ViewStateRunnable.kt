/*
 * Pushes finished items into a list adapter and then switches the layout between an empty state
 * and its content.
 */
package app.util

import android.view.View
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ViewStateRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val items: List<*>,
    private val layout: ApiViewStateConstraintLayout?,
    private val result: ApiResult<*>,
    private val clickListener: View.OnClickListener?,
    private val positions: List<Any?>,
) : Runnable {
    override fun run() {
        adapter?.setLoading(false)
        adapter?.setItems(items)
        // The choice uses the adapter's count after setItems, not items, and a null adapter counts
        // as 0, which gives the empty state.
        when (adapter?.itemCount ?: 0) {
            0 -> {
                // The empty state shows the success message, or no_record_found when it is null,
                // with a refresh button calling clickListener. result must be a Success here.
                layout?.showState(
                    iconRes = R.drawable.ic_footy_logo,
                    message = (result as ApiResult.Success<*>).successMessage
                        ?: getString(layout, R.string.no_record_found),
                    buttonTextRes = R.string.button_refresh,
                    listener = clickListener
                )
            }

            else -> {
                layout?.showContent(positions)
            }
        }
    }
}
