/*
 * Runs on the list's message queue after a successful response whose data is not a List. It stops
 * the adapter's loading indicator and replaces the fragment adapter's rows with the model's data.
 * It then shows either an empty state with a refresh button or the content.
 */
package obrinix

import android.view.View
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FeaturedSession
import com.cyrelin.app.ui.common.model.FeaturedSessionModel
import com.cyrelin.app.ui.home.pro.session.featured.schedual.ProObriNixFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

internal class FeaturedSessionsUpdater(
    val adapter: BaseListAdapter<FeaturedSession>?,
    val apiResponse: ApiResult<*>,
    val viewGroup: ApiViewStateConstraintLayout,
    val title: String?,
    val message: String?,
    val retryListener: View.OnClickListener?,
    val fragment: ProObriNixFragment,
) : Runnable {

    /**
     * Requires apiResponse to be ApiResult.Success whose data is a FeaturedSessionModel or null;
     * any other type fails the cast.
     */
    override fun run() {
        adapter?.setLoading(false)

        ((apiResponse as ApiResult.Success<*>).data as FeaturedSessionModel?)?.also {

            fragment.proFeatheredScheduleAdapter.clear()
            it.data?.let { fragment.proFeatheredScheduleAdapter.setItems(it) }
        }

        // The empty state needs a non-null adapter with zero rows. A null adapter falls through to
        // showing content.
        if (adapter != null && adapter.itemCount == 0) {
            viewGroup.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = title,
                message = message ?: viewGroup.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener,
            )
        } else {
            viewGroup.showContent(emptyList())
        }
    }
}
