/*
 * A Runnable posted after a successful non-list response. It binds the training header through the
 * fragment and loads the single training into the fragment's adapter. It then switches the layout
 * between an empty-state panel with a refresh button and plain content.
 */
package learn.training

import android.view.View

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.LearnTrainingModal
import com.cyrelin.app.ui.home.train.learn.training.LearnTrainingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.ui.base.BaseListAdapter
import app.network.ApiResult
import app.util.getString

class LearnTrainingEmptyStateUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val fragment: LearnTrainingFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(true)

        (response as ApiResult.Success<*>).data?.let {
            val data = it as LearnTrainingModal
            data.learnTraining?.let { leanTraining ->
                LearnTrainingFragment.bindTraining(fragment, leanTraining)
            }
            fragment.learnTrainingAdapter.setItems(
                listOf(data.learnTraining)
            )
        }


        // Emptiness is judged by the adapter passed in, not by the fragment's adapter filled
        // above. A null adapter skips the empty state and shows content.
        if (adapter != null && adapter.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
