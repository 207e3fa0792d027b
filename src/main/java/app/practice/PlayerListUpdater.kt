/*
 * Runnable posted to a RecyclerView that finishes a player-list load. It clears the adapter's
 * loading flag and passes a non-empty player list from the result to the fragment's
 * practiceAdapter. It then shows either a no-record state with a refresh button or the content.
 */
package app.practice

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerModel
import com.cyrelin.app.ui.home.resource.coach.practice.PracticeFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString

class PlayerListUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: PracticeFragment
) :
    Runnable {
    /**
     * Expects response to be an ApiResult.Success holding a PlayerModel or null; any other result
     * type makes the cast below throw ClassCastException.
     */
    override fun run() {
        adapter?.setLoading(false)

        ((response as ApiResult.Success<*>).data as PlayerModel?)?.data?.takeIf { it.isNotEmpty() }?.toList()
            ?.let { fragment.practiceAdapter.setItems(it) }

        if (adapter?.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
