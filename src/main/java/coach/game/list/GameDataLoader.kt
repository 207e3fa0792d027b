/*
 * Finishes a player list load: it clears the adapter's loading flag, copies any non-empty player
 * list from the successful result into the fragment's game adapter, then shows either an empty
 * state with a refresh button or the list content, depending on the adapter's item count.
 */
package coach.game.list

import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Player
import com.cyrelin.app.ui.common.model.PlayerModel
import com.cyrelin.app.ui.home.resource.coach.game.GameFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.network.ApiResult

class GameDataLoader(val gameAdapter: BaseListAdapter<*>?, val playerModel: ApiResult<*>, val gameApiViewStateConstraintLayout: ApiViewStateConstraintLayout, val fragment: GameFragment) : Runnable {

    override fun run() {
        this.gameAdapter?.setLoading(false)
        (this.playerModel as ApiResult.Success<PlayerModel>).data?.data?.let { players ->
            if (players.isNotEmpty()) {
                this.fragment.gameAdapter.setItems(players.toMutableList())
            }
        }
        if (this.gameAdapter?.itemCount == 0) {
            this.gameApiViewStateConstraintLayout.showState(R.drawable.ic_footy_logo, title = null, message = this.gameApiViewStateConstraintLayout.getString(R.string.no_record_found), buttonTextRes = R.string.button_refresh, listener = null)
        } else {
            this.gameApiViewStateConstraintLayout.showContent(emptyList<Int>())
        }
    }
}
