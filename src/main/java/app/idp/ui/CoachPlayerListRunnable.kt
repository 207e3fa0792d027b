/*
 * Applies a successful coach-player response to the fragment's player adapter, then shows either
 * an empty state or the content. It first stops the loading indicator on the given adapter and
 * clears both player lists. It then hands the response's data to PlayerListUpdater to refill them.
 */
package app.idp.ui

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CoachPlayerModel
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IdpPlayerFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.ifNotNull

class CoachPlayerListRunnable(
    private val adapter: BaseListAdapter<Any>?, private val response: ApiResult<Any?>,
    private val layout: ApiViewStateConstraintLayout, private val fragment: IdpPlayerFragment
) : Runnable {

    override fun run() {
        // The response must be an ApiResult.Success whose data is a CoachPlayerModel, or the casts
        // below throw.
        adapter?.setLoading(false)
        (response as ApiResult.Success).data?.let { result ->
            with(result as CoachPlayerModel) {
                // Both lists are emptied here so that PlayerListUpdater refills them from an empty
                // start.
                fragment.idpPlayerAdapter.filteredPlayers.clear()
                fragment.idpPlayerAdapter.allPlayers.clear()
                data.ifNotNull(PlayerListUpdater(fragment))
            }
        }

        // A null adapter gives null, which is not equal to 0, so it takes the content branch.
        if (adapter?.itemCount == 0) {
            layout.showState(
                R.drawable.ic_footy_logo,
                title = null,
                message = getString(layout, R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = null
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
