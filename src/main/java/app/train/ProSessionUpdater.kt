/*
 * Runs on the recycler view's queue after a successful response whose payload is not a list. It
 * marks the adapter as loading and refills train modes, featured sessions and trainers from the
 * response pair. It then shows a no-record state with a refresh button if the adapter is empty, or
 * the content otherwise.
 */
package app.train

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProSessionModel
import com.cyrelin.app.ui.common.model.TrainModesModel
import com.cyrelin.app.ui.home.train.TrainFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.observe
import android.view.View

internal class ProSessionUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val data: ApiResult<*>,
    private val apiViewStateConstraintLayout: ApiViewStateConstraintLayout,
    private val onRetryListener: View.OnClickListener,
    private val fragment: TrainFragment,
    private val apiResponse: Pair<*, *>
) : Runnable {
    override fun run() {
        adapter?.setLoading(true)
        (data as ApiResult.Success<*>).data?.let {
            // Throws ClassCastException if the payload is not a ProSessionModel. A null payload
            // skips the refill entirely.
            it as ProSessionModel
            fragment.trainModesAdapter.clear()
            fragment.proFeaturedSessionAdapter.clear()
            fragment.proTrainerAdapter.clear()
            (apiResponse.first as? ApiResult.Success<TrainModesModel>)?.data?.let { it1 ->
                fragment.trainModesAdapter.setItems(it1.trainModes)
            }
            it.featuredSessions?.let(FeaturedSessionsObserver(fragment))
            it.trainers?.let(TrainersObserver(fragment))
        }
        // The count is taken after the refill above. It is the recycler's own adapter, not
        // necessarily one of the three fragment adapters, and a null adapter leads to showContent.
        if (adapter != null && adapter.itemCount == 0) {
            apiViewStateConstraintLayout.showState(
                R.drawable.ic_footy_logo,
                title = null,
                message = getString(
                    apiViewStateConstraintLayout,
                    R.string.no_record_found
                ),
                buttonTextRes = R.string.button_refresh,
                listener = onRetryListener
            )
        } else {
            apiViewStateConstraintLayout.showContent(emptyList<Nothing>())
        }
    }
}
