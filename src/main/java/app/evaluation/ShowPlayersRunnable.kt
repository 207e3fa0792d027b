/*
 * Handles a successful player request: it clears the loading flag on the given adapter, resets the
 * evaluation adapter's lists and refills them through PlayerListHandler, then shows either the
 * empty state or the content.
 */
package app.evaluation

import app.util.getString
import app.util.ifNotNull
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CoachPlayerModel
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

// Fills the player list from a successful response and shows either the list or the empty view.
class ShowPlayersRunnable(
    private val adapter: BaseListAdapter<*>?,
    private val state: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: PlayerEvaluationFragment
) : Runnable {
    override fun run() {
        adapter?.setLoading(false)
        // Only the Success class is checked at runtime, because the type argument is erased; any
        // other state throws here.
        val response = (state as ApiResult.Success<CoachPlayerModel>).data
        if (response != null) {
            // Both lists are emptied first so that a reload replaces the old list, since
            // PlayerListHandler only appends to items.
            fragment.playerEvaluationAdapter.latestItems.clear()
            fragment.playerEvaluationAdapter.items.clear()
            response.data.ifNotNull(PlayerListHandler(fragment))
        }
        // A null adapter makes this comparison false, so the content is shown.
        if (adapter?.itemCount == 0) {
            layout.showState(R.drawable.ic_footy_logo, null, null, null,
                getString(layout, R.string.no_record_found), R.string.button_refresh, null, false, null)
        } else {
            layout.showContent(emptyList())
        }
    }
}
