/*
 * Runs from the recycler's message queue after a successful load whose data is not a list. It
 * copies the programs of the PlayerProgramModel into the fragment's adapter, then shows either an
 * empty state with a refresh button or the content. apiState must be an ApiResult.Success, because
 * it is cast unchecked.
 */
package app.player

import app.util.getString
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerProgram
import com.cyrelin.app.ui.common.model.PlayerProgramModel
import com.cyrelin.app.ui.home.resource.player.PlayerFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

internal class PlayerListRefresher(
    private val adapter: BaseListAdapter<*>?,
    private val apiState: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val fragment: PlayerFragment
) : Runnable {
    override fun run() {
        adapter?.setLoading(true)
        (apiState as ApiResult.Success<*>).data?.let {
            // A null or empty program collection becomes null here, so the adapter keeps its
            // earlier items.
            val playerResources: Collection<PlayerProgram>? =
                (it as PlayerProgramModel).getResourceProgram?.data?.takeUnless { str ->
                    str.isNullOrEmpty()
                }
            if (playerResources != null) {
                fragment.playerProgramAdapter.setItems(playerResources.toList())
            }
        }
        // A null adapter gives null rather than 0, so the content view is shown.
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
