/*
 * Runs after a successful learn response to fill the fragment's adapter and dashboard texts. It
 * then shows either the list or an empty-result state with a refresh button.
 */
package app.learn

import android.view.View
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.LearnModel
import com.cyrelin.app.ui.home.train.learn.LearnFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlinx.android.synthetic.main.fragment_learn.*
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString

class LearnStateUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val apiResponse: ApiResult<LearnModel>,
    private val progressLayout: ApiViewStateConstraintLayout,
    private val onClickListener: View.OnClickListener,
    private val fragment: LearnFragment
) : Runnable {

    /**
     * The response is cast to Success without a check, so this must be posted only for Success
     * results, as the response handler does.
     */
    override fun run() {

        // Clears the loading flag on the adapter passed in, which is not necessarily the
        // fragment.learnAdapter that receives the items.
        adapter?.setLoading(false)

        (apiResponse as ApiResult.Success).data?.let { data ->
            val adapter = (fragment.learnAdapter)
            adapter.setItems(data.learn)
            fragment.leaderBoardTextView.text =
                if (data.learnDashboard.playerRank.isNullOrEmpty() || data.learnDashboard.playerRank == "null") "N/A" else data.learnDashboard.playerRank
            fragment.progressTextView.text = data.learnDashboard.skills
        }

        // Emptiness is judged on the adapter passed in; zero items there shows the no-record state
        // instead of the content.
        if (adapter != null && adapter.itemCount == 0) {
            progressLayout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = null,
                message = getString(progressLayout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = onClickListener
            )
        } else {
            progressLayout.showContent(emptyList<Int>())
        }
    }
}
