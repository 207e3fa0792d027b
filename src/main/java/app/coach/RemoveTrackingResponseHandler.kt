/*
 * Handles the result of removing an entry from the fragment's tracking list. The argument is a
 * pair whose first element is the list position and whose second is an ApiResult. Loading shows
 * the layout's loading view. Success shows the returned message, removes the item at that position
 * from the tracking adapter and shows the content again. ApiError, ServerError and Idle restore
 * the content and show a snackbar. The progress layout is looked up on every call, and each view
 * step is skipped when it is null.
 */
package app.coach

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar

class RemoveTrackingResponseHandler(private val fragment: PlayerTrackingFragment) :
    Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        // Both casts throw ClassCastException on any other shape of argument, so callers must send
        // Pair(position, ApiResult).
        val pair = p1 as Pair<*, *>
        val apiResult = pair.second as ApiResult<*>
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        
        when (apiResult) {
            is ApiResult.Loading -> {
                layout?.showLoading(emptyList())
            }
            is ApiResult.Success<*> -> {
                // The safe cast means a payload that is not a SuccessMessage shows no snackbar,
                // without failing.
                val messageData = apiResult.data as? SuccessMessage
                if (messageData != null && layout != null) {
                    val context = layout.context
                    if (context != null) {
                        val message = messageData.message
                        showSnackbar(context, layout, message, null, false)
                    }
                }
                (apiResult.data as SuccessMessage?)?.let {
                    val adapter = fragment.trackingAdapter
                    // Number.toInt() accepts any numeric position, so 3L becomes 3. removeAt
                    // throws IndexOutOfBoundsException if the position is no longer inside the
                    // list. The full notifyDataSetChanged rebinds every row, because the adapter
                    // is not told which row went.
                    adapter.items.removeAt((pair.first as Number).toInt())
                    adapter.notifyDataSetChanged()
                }
                if (layout != null) {
                    // The layout returns to content after the list change, so the shortened list
                    // is what becomes visible.
                    layout.showContent(emptyList())
                }
            }
            is ApiResult.ApiError -> {
                if (layout != null) {
                    layout.showContent(emptyList())
                }
                if (layout != null) {
                    val context = layout.context
                    if (context != null) {
                        val message = null
                        // ApiError passes no message text, while ServerError passes the server's
                        // errorMessage.
                        showSnackbar(context, layout, message, null, true)
                    }
                }
            }
            is ApiResult.ServerError -> {
                if (layout != null) {
                    layout.showContent(emptyList())
                }
                if (layout != null) {
                    val context = layout.context
                    if (context != null) {
                        val errorMessage = apiResult.errorMessage
                        showSnackbar(context, layout, errorMessage, null, true)
                    }
                }
            }
            is ApiResult.Idle -> {
                if (layout != null) {
                    layout.showContent(emptyList())
                }
                if (layout != null) {
                    val context = layout.context
                    if (context != null) {
                        // Idle is reported with the no-internet text, read from resources through
                        // the layout.
                        val idleMessage = getString(layout, R.string.no_internet_message)
                        showSnackbar(context, layout, idleMessage, null, true)
                    }
                }
            }
            else -> {}
        }
    }
}
